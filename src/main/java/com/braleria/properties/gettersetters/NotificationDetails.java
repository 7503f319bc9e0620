/*
 * Holds one notification record as fifteen private String fields whose upper-case names, such as
 * NOTIF_ID and LAST_UPD_ON, are mirrored one for one by getters and setters. Nothing is parsed or
 * validated: ids, statuses, dates and times all stay as text. Dates are held apart from their
 * times in three pairs (CREATED_DATE with CREATED_TIME, SCHEDULE_DATE with SCHEDULE_TIME,
 * LAST_UPD_ON with LAST_UPD_TIME), so any combining or ordering by time is up to the caller.
 */
package com.braleria.properties.gettersetters;

public class NotificationDetails {

    /**
     * The fields are private, so the accessors are the only way to reach them; every one starts as
     * null.
     */
    private String LAST_UPD_ON;
    private String TITLE;
    private String NOTIF_ID;
    private String NOTIF_STATUS;
    private String CREATED_DATE;
    private String LAST_UPD_TIME;
    private String CREATED_BY;
    private String SCHEDULE_BY;
    private String LAST_UPD_BY;
    private String MANDT;
    private String SCHEDULE_DATE;
    private String CREATED_TIME;
    private String NOTIF_DESCR;
    private String SCHEDULE_TIME;
    private String NOTIF_TYPE;


    /**
     * The only constructor and it sets nothing, so each field stays null until its setter runs
     * after creation.
     */
    public NotificationDetails() {

    }

    public String getLAST_UPD_ON() {
        return LAST_UPD_ON;
    }

    /**
     * Each setter stores its argument as given, null included, and the matching getter returns
     * that same reference unchanged.
     */
    public void setLAST_UPD_ON(String LAST_UPD_ON) {
        this.LAST_UPD_ON = LAST_UPD_ON;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getNOTIF_ID() {
        return NOTIF_ID;
    }

    public void setNOTIF_ID(String NOTIF_ID) {
        this.NOTIF_ID = NOTIF_ID;
    }

    public String getNOTIF_STATUS() {
        return NOTIF_STATUS;
    }

    public void setNOTIF_STATUS(String NOTIF_STATUS) {
        this.NOTIF_STATUS = NOTIF_STATUS;
    }

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    public void setCREATED_DATE(String CREATED_DATE) {
        this.CREATED_DATE = CREATED_DATE;
    }

    public String getLAST_UPD_TIME() {
        return LAST_UPD_TIME;
    }

    public void setLAST_UPD_TIME(String LAST_UPD_TIME) {
        this.LAST_UPD_TIME = LAST_UPD_TIME;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public void setCREATED_BY(String CREATED_BY) {
        this.CREATED_BY = CREATED_BY;
    }

    public String getSCHEDULE_BY() {
        return SCHEDULE_BY;
    }

    public void setSCHEDULE_BY(String SCHEDULE_BY) {
        this.SCHEDULE_BY = SCHEDULE_BY;
    }

    public String getLAST_UPD_BY() {
        return LAST_UPD_BY;
    }

    public void setLAST_UPD_BY(String LAST_UPD_BY) {
        this.LAST_UPD_BY = LAST_UPD_BY;
    }

    public String getMANDT() {
        return MANDT;
    }

    public void setMANDT(String MANDT) {
        this.MANDT = MANDT;
    }

    public String getSCHEDULE_DATE() {
        return SCHEDULE_DATE;
    }

    public void setSCHEDULE_DATE(String SCHEDULE_DATE) {
        this.SCHEDULE_DATE = SCHEDULE_DATE;
    }

    public String getCREATED_TIME() {
        return CREATED_TIME;
    }

    public void setCREATED_TIME(String CREATED_TIME) {
        this.CREATED_TIME = CREATED_TIME;
    }

    public String getNOTIF_DESCR() {
        return NOTIF_DESCR;
    }

    public void setNOTIF_DESCR(String NOTIF_DESCR) {
        this.NOTIF_DESCR = NOTIF_DESCR;
    }

    public String getSCHEDULE_TIME() {
        return SCHEDULE_TIME;
    }

    public void setSCHEDULE_TIME(String SCHEDULE_TIME) {
        this.SCHEDULE_TIME = SCHEDULE_TIME;
    }

    public String getNOTIF_TYPE() {
        return NOTIF_TYPE;
    }

    public void setNOTIF_TYPE(String NOTIF_TYPE) {
        this.NOTIF_TYPE = NOTIF_TYPE;
    }

}
