/*
 * Holds one record of strings under the field names shown, with plain getters and setters and no
 * validation or derived values. Because the class is Serializable, the whole set of strings is
 * serialized together.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class EnquiryLeadDetails implements Serializable {

    /**
     * These fields are package-private and start as empty strings, so a getter returns "" instead
     * of null until its setter runs. Classes in the same package can also read and write the
     * fields directly, without the setters.
     */
    String MANDT = "";
    String LAND1 = "";
    String NATIO = "";
    String LANDX50 = "";
    String NATIO50 = "";
    /**
     * LANDX has no start value, unlike the fields around it, so getLANDX returns null until
     * setLANDX is called.
     */
    String LANDX;
    String PRQ_SPREGT = "";
    String MANDT1 = "";
    /**
     * SPRAS also starts as null, so callers that expect the empty-string default of the other
     * fields must check for null.
     */
    String SPRAS;
    String COMM_TYPE = "";
    String KEY_NO = "";
    /**
     * MIN_LEN and MAX_LEN are stored as text, so any numeric comparison must parse them first. An
     * untouched instance holds "", which Integer.parseInt rejects.
     */
    String MIN_LEN = "";
    String MAX_LEN = "";


    public String getCOMM_TYPE() {
        return COMM_TYPE;
    }

    public String getKEY_NO() {
        return KEY_NO;
    }

    public String getLAND1() {
        return LAND1;
    }

    public String getLANDX() {
        return LANDX;
    }

    public String getLANDX50() {
        return LANDX50;
    }

    public String getMANDT() {
        return MANDT;
    }

    public String getMANDT1() {
        return MANDT1;
    }

    public String getMAX_LEN() {
        return MAX_LEN;
    }

    public String getMIN_LEN() {
        return MIN_LEN;
    }

    public String getNATIO() {
        return NATIO;
    }

    public String getNATIO50() {
        return NATIO50;
    }

    public String getPRQ_SPREGT() {
        return PRQ_SPREGT;
    }

    public String getSPRAS() {
        return SPRAS;
    }

    /**
     * Each setter stores its argument as given, including null, which replaces the empty-string
     * default.
     */
    public void setCOMM_TYPE(String COMM_TYPE) {
        this.COMM_TYPE = COMM_TYPE;
    }

    public void setKEY_NO(String KEY_NO) {
        this.KEY_NO = KEY_NO;
    }

    public void setLAND1(String LAND1) {
        this.LAND1 = LAND1;
    }

    public void setLANDX(String LANDX) {
        this.LANDX = LANDX;
    }

    public void setLANDX50(String LANDX50) {
        this.LANDX50 = LANDX50;
    }

    public void setMANDT(String MANDT) {
        this.MANDT = MANDT;
    }

    public void setMANDT1(String MANDT1) {
        this.MANDT1 = MANDT1;
    }

    public void setMAX_LEN(String MAX_LEN) {
        this.MAX_LEN = MAX_LEN;
    }

    public void setMIN_LEN(String MIN_LEN) {
        this.MIN_LEN = MIN_LEN;
    }

    public void setNATIO(String NATIO) {
        this.NATIO = NATIO;
    }

    public void setNATIO50(String NATIO50) {
        this.NATIO50 = NATIO50;
    }

    public void setPRQ_SPREGT(String PRQ_SPREGT) {
        this.PRQ_SPREGT = PRQ_SPREGT;
    }

    public void setSPRAS(String SPRAS) {
        this.SPRAS = SPRAS;
    }
}
