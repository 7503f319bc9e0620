/*
 * A plain holder for one cheque's receipt number, status, date, unrealised value, description and
 * an extra text. The fields are public and also have getters and setters, so either path reads and
 * writes the same value.
 */
package com.braleria.properties.gettersetters;

public class Cheques {

    public String chequeReceiptno;
    public String chequeStatus;
    public String chequeDate;
    public String chequeUnrealised;
    public String chequeDescription;
    /**
     * chequeOther alone starts as an empty string, so reading it before any set gives "" where the
     * other fields give null.
     */
    public String chequeOther="";

    public String getChequeReceiptno() {
        return chequeReceiptno;
    }

    public void setChequeReceiptno(String chequeReceiptno) {
        this.chequeReceiptno = chequeReceiptno;
    }

    public String getChequeStatus() {
        return chequeStatus;
    }

    public void setChequeStatus(String chequeStatus) {
        this.chequeStatus = chequeStatus;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getChequeUnrealised() {
        return chequeUnrealised;
    }

    public void setChequeUnrealised(String chequeUnrealised) {
        this.chequeUnrealised = chequeUnrealised;
    }

    public String getChequeDescription() {
        return chequeDescription;
    }

    public void setChequeDescription(String chequeDescription) {
        this.chequeDescription = chequeDescription;
    }

    public String getChequeOther() {
        return chequeOther;
    }

    /**
     * Passing null here replaces that empty default with null.
     */
    public void setChequeOther(String chequeOther) {
        this.chequeOther = chequeOther;
    }


}
