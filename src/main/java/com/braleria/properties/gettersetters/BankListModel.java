/*
 * A Serializable holder for five bank list values whose field names mirror upper-case column keys.
 * Every field is a String that starts null and is returned exactly as set.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class BankListModel implements Serializable {

    String MANDT,BANK_KEY,BANK_CODE,BANK_NAME,BANK_NO;

    public String getMANDT() {
        return MANDT;
    }

    /**
     * Each setter needs the this qualifier because its parameter has the field's exact name;
     * without it the assignment would write the parameter to itself.
     */
    public void setMANDT(String MANDT) {
        this.MANDT = MANDT;
    }

    public String getBANK_KEY() {
        return BANK_KEY;
    }

    public void setBANK_KEY(String BANK_KEY) {
        this.BANK_KEY = BANK_KEY;
    }

    public String getBANK_CODE() {
        return BANK_CODE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getBANK_NO() {
        return BANK_NO;
    }

    public void setBANK_NO(String BANK_NO) {
        this.BANK_NO = BANK_NO;
    }
}
