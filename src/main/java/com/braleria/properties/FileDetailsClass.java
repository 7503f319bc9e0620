/*
 * Carries the strings describing one attachment row: its document and file names, size, view and
 * remove labels, and the file path. Each field starts null and changes only through its setter,
 * which stores the value as given, unchecked.
 */
package com.braleria.properties;

/** One attachment row: its document name, file name, size, and view/remove labels. */
public class FileDetailsClass {
    private String documentName, fileName, fileSize, viewCopy, remove, filePath;

    public String getDocumentName() { return documentName; }

    public void setDocumentName(String documentName) { this.documentName = documentName; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFileSize() { return fileSize; }

    public void setFileSize(String fileSize) { this.fileSize = fileSize; }

    public void setViewCopy(String viewCopy) { this.viewCopy = viewCopy; }

    public void setRemove(String remove) { this.remove = remove; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }
}
