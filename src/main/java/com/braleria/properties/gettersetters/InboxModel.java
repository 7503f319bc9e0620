/*
 * Holds one inbox message as strings, all null until set, with plain getters and setters.
 * InboxAdapter reads TITLE_FULL, NOT_TYPE, NOTIF_DATE, NOTIF_TIME and CONTENT. Because the class
 * is Serializable, a whole message can go through Java serialization.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class InboxModel implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the setters.
     */
    String SL_NO;
    String TITLE;
    String TXT_CONTENT;
    String PDF_EXIST;
    String TEXT_EXIST;
    String HEX_LINE;
    /**
     * CONTENT is the value the adapter passes to the detail screen when a row is tapped. It is
     * separate from TXT_CONTENT and HEX_CONTENT, which the adapter does not read.
     */
    String CONTENT;
    String HEX_CONTENT;
    /**
     * NOTIF_DATE and NOTIF_TIME are stored separately, and the adapter joins them with a dash for
     * display.
     */
    String NOTIF_DATE;
    String NOTIF_TIME;
    String TITLE_FULL;
    String NOT_TYPE;

    public String getCONTENT() {
        return CONTENT;
    }

    public String getHEX_CONTENT() {
        return HEX_CONTENT;
    }

    public String getHEX_LINE() {
        return HEX_LINE;
    }

    public String getNOTIF_DATE() {
        return NOTIF_DATE;
    }

    public String getNOT_TYPE() {
        return NOT_TYPE;
    }

    public String getNOTIF_TIME() {
        return NOTIF_TIME;
    }

    public String getPDF_EXIST() {
        return PDF_EXIST;
    }

    public String getSL_NO() {
        return SL_NO;
    }

    public String getTEXT_EXIST() {
        return TEXT_EXIST;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getTITLE_FULL() {
        return TITLE_FULL;
    }

    public String getTXT_CONTENT() {
        return TXT_CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setHEX_CONTENT(String HEX_CONTENT) {
        this.HEX_CONTENT = HEX_CONTENT;
    }

    public void setHEX_LINE(String HEX_LINE) {
        this.HEX_LINE = HEX_LINE;
    }

    public void setNOTIF_DATE(String NOTIF_DATE) {
        this.NOTIF_DATE = NOTIF_DATE;
    }

    public void setNOT_TYPE(String NOT_TYPE) {
        this.NOT_TYPE = NOT_TYPE;
    }

    public void setNOTIF_TIME(String NOTIF_TIME) {
        this.NOTIF_TIME = NOTIF_TIME;
    }

    public void setPDF_EXIST(String PDF_EXIST) {
        this.PDF_EXIST = PDF_EXIST;
    }

    public void setSL_NO(String SL_NO) {
        this.SL_NO = SL_NO;
    }

    public void setTEXT_EXIST(String TEXT_EXIST) {
        this.TEXT_EXIST = TEXT_EXIST;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setTITLE_FULL(String TITLE_FULL) {
        this.TITLE_FULL = TITLE_FULL;
    }

    public void setTXT_CONTENT(String TXT_CONTENT) {
        this.TXT_CONTENT = TXT_CONTENT;
    }
}
