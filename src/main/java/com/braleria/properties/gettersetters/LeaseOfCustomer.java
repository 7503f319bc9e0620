/*
 * Holds one customer lease record as a flat set of public String fields, each paired with a getter
 * and setter that read or write it unchanged. No method converts, validates or combines values, so
 * amounts, dates, counts and flags are all kept as text in whatever form the caller supplied.
 * Because the fields are public, code may bypass the accessors, and both routes see the same
 * value. Every field starts as null except KEY_NO_GOPAY_TEXT and currentOutstanding, which start
 * as empty strings, so a reader that skips a setter gets null for most fields.
 */
package com.braleria.properties.gettersetters;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with the defaults
 * written in the field declarations and is then filled one field at a time.
 */
public class LeaseOfCustomer {

    /**
     * The KEY_ prefix is part of each field name, and the accessors repeat the whole upper-case
     * name after get or set, as in getKEY_UNIT_NO.
     */
    public String KEY_UNIT_NO;
    public String KEY_OBJECT_ID;
    public String KEY_SGENR;
    public String KEY_XMBEZ;
    public String KEY_DURATION;
    public String KEY_STDATE;
    public String KEY_ENDATE;
    public String KEY_INSTALLMENTS;
    public String KEY_LEASE_AMT;
    public String KEY_STATUS;
    /**
     * The three KEY_BUTTON_ fields are Strings like the rest, so any on or off meaning is whatever
     * text the setting code chooses; there is no boolean here.
     */
    public String KEY_BUTTON_PAY;
    public String KEY_BUTTON_RWN;
    public String KEY_BUTTON_TER;
    /**
     * The KEY_NO_ fields come in four pairs, an _X and a _TEXT for each of TERNT, RUADD, RENEW and
     * GOPAY; nothing links a pair, so setting one member leaves its partner as it was.
     */
    public String KEY_NO_TERNT_X;
    public String KEY_NO_TERNT_TEXT;
    public String KEY_NO_RUADD_X;
    public String KEY_NO_RUADD_TEXT;
    public String KEY_NO_RENEW_X;
    public String KEY_NO_RENEW_TEXT;
    public String KEY_NO_GOPAY_X;
    /**
     * Starts as an empty string while the other three _TEXT fields start as null, so code that
     * only tests for empty text will see an unset GOPAY text and an unset TERNT text differently.
     */
    public String KEY_NO_GOPAY_TEXT ="";
    /**
     * Also defaults to an empty string rather than null, and is the one camel-case name in this
     * upper-case block; its accessors are getCurrentOutstanding and setCurrentOutstanding.
     */
    public String currentOutstanding = "";
    /**
     * The KEY_TER_ amounts and KEY_VACATING_DATE are separate pieces of text; nothing here adds
     * the amounts or checks the date, so any total must be computed by the caller after parsing
     * each value.
     */
    public String KEY_TER_FIN_AMT;
    public String KEY_VACATING_DATE;
    public String KEY_TER_UNUSED_AMT;
    public String KEY_TER_OPN_AMT;
    public String KEY_TER_PENTY_AMT;
    public String KEY_STATUS_ICON;
    public String KEY_SORTBY;
    public String KEY_SELECT;
    public String KEY_BUKRS;
    public String KEY_RECNNR;
    /**
     * Stored as given; the class neither builds nor checks this URL.
     */
    public String WHATSAPP_URL;

    /**
     * A second, camel-case group of fields; like the first they are public, start as null and have
     * plain accessors.
     */
    public String waslproperties;
    public String contractNumber;
    public String buildingNumber;
    public String unitNumber;
    public String contractType;
    public String contractDuration;
    public String expiryDate;
    public String total;
    /**
     * active and inactive are two independent Strings, so both can hold a value at once, or
     * neither; no accessor clears one when the other is set.
     */
    public String active;
    public String inactive;

    /**
     * Each getter in this class returns its field exactly as stored, which is null until set,
     * apart from the two fields that start as empty strings.
     */
    public String getKEY_UNIT_NO() {
        return KEY_UNIT_NO;
    }

    /**
     * Each setter stores its argument as given, null and empty text included, and overwrites the
     * earlier value, so only the last call counts.
     */
    public void setKEY_UNIT_NO(String KEY_UNIT_NO) {
        this.KEY_UNIT_NO = KEY_UNIT_NO;
    }

    public String getKEY_OBJECT_ID() {
        return KEY_OBJECT_ID;
    }

    public void setKEY_OBJECT_ID(String KEY_OBJECT_ID) {
        this.KEY_OBJECT_ID = KEY_OBJECT_ID;
    }

    public String getKEY_SGENR() {
        return KEY_SGENR;
    }

    public void setKEY_SGENR(String KEY_SGENR) {
        this.KEY_SGENR = KEY_SGENR;
    }

    public String getKEY_XMBEZ() {
        return KEY_XMBEZ;
    }

    public void setKEY_XMBEZ(String KEY_XMBEZ) {
        this.KEY_XMBEZ = KEY_XMBEZ;
    }

    public String getKEY_DURATION() {
        return KEY_DURATION;
    }

    public void setKEY_DURATION(String KEY_DURATION) {
        this.KEY_DURATION = KEY_DURATION;
    }

    public String getKEY_STDATE() {
        return KEY_STDATE;
    }

    public void setKEY_STDATE(String KEY_STDATE) {
        this.KEY_STDATE = KEY_STDATE;
    }

    public String getKEY_ENDATE() {
        return KEY_ENDATE;
    }

    public void setKEY_ENDATE(String KEY_ENDATE) {
        this.KEY_ENDATE = KEY_ENDATE;
    }

    public String getKEY_INSTALLMENTS() {
        return KEY_INSTALLMENTS;
    }

    public void setKEY_INSTALLMENTS(String KEY_INSTALLMENTS) {
        this.KEY_INSTALLMENTS = KEY_INSTALLMENTS;
    }

    public String getKEY_LEASE_AMT() {
        return KEY_LEASE_AMT;
    }

    public void setKEY_LEASE_AMT(String KEY_LEASE_AMT) {
        this.KEY_LEASE_AMT = KEY_LEASE_AMT;
    }

    public String getKEY_STATUS() {
        return KEY_STATUS;
    }

    public void setKEY_STATUS(String KEY_STATUS) {
        this.KEY_STATUS = KEY_STATUS;
    }

    public String getKEY_BUTTON_PAY() {
        return KEY_BUTTON_PAY;
    }

    public void setKEY_BUTTON_PAY(String KEY_BUTTON_PAY) {
        this.KEY_BUTTON_PAY = KEY_BUTTON_PAY;
    }

    public String getKEY_BUTTON_RWN() {
        return KEY_BUTTON_RWN;
    }

    public void setKEY_BUTTON_RWN(String KEY_BUTTON_RWN) {
        this.KEY_BUTTON_RWN = KEY_BUTTON_RWN;
    }

    public String getKEY_BUTTON_TER() {
        return KEY_BUTTON_TER;
    }

    public void setKEY_BUTTON_TER(String KEY_BUTTON_TER) {
        this.KEY_BUTTON_TER = KEY_BUTTON_TER;
    }

    public String getKEY_NO_TERNT_X() {
        return KEY_NO_TERNT_X;
    }

    public void setKEY_NO_TERNT_X(String KEY_NO_TERNT_X) {
        this.KEY_NO_TERNT_X = KEY_NO_TERNT_X;
    }

    public String getKEY_NO_TERNT_TEXT() {
        return KEY_NO_TERNT_TEXT;
    }

    public void setKEY_NO_TERNT_TEXT(String KEY_NO_TERNT_TEXT) {
        this.KEY_NO_TERNT_TEXT = KEY_NO_TERNT_TEXT;
    }

    public String getKEY_NO_RUADD_X() {
        return KEY_NO_RUADD_X;
    }

    public void setKEY_NO_RUADD_X(String KEY_NO_RUADD_X) {
        this.KEY_NO_RUADD_X = KEY_NO_RUADD_X;
    }

    public String getKEY_NO_RUADD_TEXT() {
        return KEY_NO_RUADD_TEXT;
    }

    public void setKEY_NO_RUADD_TEXT(String KEY_NO_RUADD_TEXT) {
        this.KEY_NO_RUADD_TEXT = KEY_NO_RUADD_TEXT;
    }

    public String getKEY_NO_RENEW_X() {
        return KEY_NO_RENEW_X;
    }

    public void setKEY_NO_RENEW_X(String KEY_NO_RENEW_X) {
        this.KEY_NO_RENEW_X = KEY_NO_RENEW_X;
    }

    public String getKEY_NO_RENEW_TEXT() {
        return KEY_NO_RENEW_TEXT;
    }

    public void setKEY_NO_RENEW_TEXT(String KEY_NO_RENEW_TEXT) {
        this.KEY_NO_RENEW_TEXT = KEY_NO_RENEW_TEXT;
    }

    public String getKEY_NO_GOPAY_X() {
        return KEY_NO_GOPAY_X;
    }

    public void setKEY_NO_GOPAY_X(String KEY_NO_GOPAY_X) {
        this.KEY_NO_GOPAY_X = KEY_NO_GOPAY_X;
    }

    public String getKEY_NO_GOPAY_TEXT() {
        return KEY_NO_GOPAY_TEXT;
    }

    /**
     * Passing null here replaces the empty-string default, after which readers can no longer count
     * on getting non-null text back.
     */
    public void setKEY_NO_GOPAY_TEXT(String KEY_NO_GOPAY_TEXT) {
        this.KEY_NO_GOPAY_TEXT = KEY_NO_GOPAY_TEXT;
    }

    public String getCurrentOutstanding() {
        return currentOutstanding;
    }

    /**
     * As with the GOPAY text, a null argument replaces the empty-string default.
     */
    public void setCurrentOutstanding(String currentOutstanding) {
        this.currentOutstanding = currentOutstanding;
    }

    public String getKEY_TER_FIN_AMT() {
        return KEY_TER_FIN_AMT;
    }

    public void setKEY_TER_FIN_AMT(String KEY_TER_FIN_AMT) {
        this.KEY_TER_FIN_AMT = KEY_TER_FIN_AMT;
    }

    public String getKEY_VACATING_DATE() {
        return KEY_VACATING_DATE;
    }

    public void setKEY_VACATING_DATE(String KEY_VACATING_DATE) {
        this.KEY_VACATING_DATE = KEY_VACATING_DATE;
    }

    public String getKEY_TER_UNUSED_AMT() {
        return KEY_TER_UNUSED_AMT;
    }

    public void setKEY_TER_UNUSED_AMT(String KEY_TER_UNUSED_AMT) {
        this.KEY_TER_UNUSED_AMT = KEY_TER_UNUSED_AMT;
    }

    public String getKEY_TER_OPN_AMT() {
        return KEY_TER_OPN_AMT;
    }

    public void setKEY_TER_OPN_AMT(String KEY_TER_OPN_AMT) {
        this.KEY_TER_OPN_AMT = KEY_TER_OPN_AMT;
    }

    public String getKEY_TER_PENTY_AMT() {
        return KEY_TER_PENTY_AMT;
    }

    public void setKEY_TER_PENTY_AMT(String KEY_TER_PENTY_AMT) {
        this.KEY_TER_PENTY_AMT = KEY_TER_PENTY_AMT;
    }

    public String getKEY_STATUS_ICON() {
        return KEY_STATUS_ICON;
    }

    public void setKEY_STATUS_ICON(String KEY_STATUS_ICON) {
        this.KEY_STATUS_ICON = KEY_STATUS_ICON;
    }

    public String getKEY_SORTBY() {
        return KEY_SORTBY;
    }

    public void setKEY_SORTBY(String KEY_SORTBY) {
        this.KEY_SORTBY = KEY_SORTBY;
    }

    public String getKEY_SELECT() {
        return KEY_SELECT;
    }

    public void setKEY_SELECT(String KEY_SELECT) {
        this.KEY_SELECT = KEY_SELECT;
    }

    public String getKEY_BUKRS() {
        return KEY_BUKRS;
    }

    public void setKEY_BUKRS(String KEY_BUKRS) {
        this.KEY_BUKRS = KEY_BUKRS;
    }

    public String getKEY_RECNNR() {
        return KEY_RECNNR;
    }

    public void setKEY_RECNNR(String KEY_RECNNR) {
        this.KEY_RECNNR = KEY_RECNNR;
    }

    public String getWHATSAPP_URL() {
        return WHATSAPP_URL;
    }

    public void setWHATSAPP_URL(String WHATSAPP_URL) {
        this.WHATSAPP_URL = WHATSAPP_URL;
    }

    public String getWaslproperties() {
        return waslproperties;
    }

    public void setWaslproperties(String waslproperties) {
        this.waslproperties = waslproperties;
    }

    /**
     * From here the accessors are declared in a different order from the fields (contractType
     * before contractNumber), which changes nothing since each pair touches only its own field.
     */
    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getContractDuration() {
        return contractDuration;
    }

    public void setContractDuration(String contractDuration) {
        this.contractDuration = contractDuration;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getInactive() {
        return inactive;
    }

    public void setInactive(String inactive) {
        this.inactive = inactive;
    }
}
