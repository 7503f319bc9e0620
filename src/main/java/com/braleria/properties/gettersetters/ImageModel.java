/*
 * Describes one image or document entry: file name, size, component, document type, title and two
 * more strings, plus a selection flag and an in-memory Bitmap preview. All of these are reached
 * through plain getters and setters.
 */
package com.braleria.properties.gettersetters;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * isSelected starts false; every other field, including thumbnail, is null until its setter runs.
 * thumbnail is not serialized, so it is null in a deserialized copy.
 */
public class ImageModel implements Serializable {

    /**
     * The seven strings are declared together but are independent, so setting one never changes
     * another.
     */
    private String imgFilename, imgFilesize, Component, Doctype, title, imageurl, uiimage;
    private boolean isSelected;
    /**
     * Bitmap does not implement Serializable, so marking this field transient is what lets the
     * rest of the object serialize. A receiver must load the preview again.
     */
    private transient Bitmap thumbnail;

    public String getComponent() {
        return Component;
    }

    public String getDoctype() {
        return Doctype;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getImgFilename() {
        return imgFilename;
    }

    public String getImgFilesize() {
        return imgFilesize;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUiimage() {
        return uiimage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setComponent(String component) {
        Component = component;
    }

    public void setDoctype(String doctype) {
        Doctype = doctype;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setImgFilename(String imgFilename) {
        this.imgFilename = imgFilename;
    }

    public void setImgFilesize(String imgFilesize) {
        this.imgFilesize = imgFilesize;
    }

    /**
     * setSelected changes only this instance's flag, so any single-choice behaviour across a list
     * has to be kept by the caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiimage(String uiimage) {
        this.uiimage = uiimage;
    }
}
