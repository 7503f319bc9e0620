/*
 * A plain holder for one amount row and the unit it belongs to, filled through setters and read
 * through getters. Every value, the amount included, is a String, so the class does no arithmetic,
 * parsing or formatting. Fields start null, nothing is validated, and the class is not
 * Serializable, so it cannot go into an Intent extra or Bundle as Serializable the way the
 * Serializable models in this package can.
 */
package com.braleria.properties.gettersetters;

public class AmountDetails {

    /**
     * Amount is kept as text, so a value such as "1,250.00" is stored exactly as given, and
     * callers must parse it before any sum or comparison.
     */
    private String bukrs,partner,amount,transactionnumber,rentalobjecttype,buildingnumber,associatedflat;
    private String unitnumber,unitdescription,remove,rentalObject;

    /**
     * The saplocation, unitType and internalkey fields are declared below their accessors; Java
     * allows methods to use fields declared later in the class.
     */
    public String getSaplocation() {
        return saplocation;
    }

    private String saplocation;

    public String getUnitType() {
        return unitType;
    }

    private String unitType;

    public String getInternalkey() {
        return internalkey;
    }

    public void setInternalkey(String internalkey) {
        this.internalkey = internalkey;
    }

    private String internalkey;

    public String getRemove() {
        return remove;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }

    /**
     * rentalObject and rentalobjecttype differ only by case and are separate fields, so each
     * setter changes only the one it names.
     */
    public String getRentalObject() {
        return rentalObject;
    }

    public void setRentalObject(String rentalObject) {
        this.rentalObject = rentalObject;
    }

    public String getUnitdescription() {
        return unitdescription;
    }

    public void setUnitdescription(String unitdescription) {
        this.unitdescription = unitdescription;
    }

    public String getUnitnumber() {
        return unitnumber;
    }

    public void setUnitnumber(String unitnumber) {
        this.unitnumber = unitnumber;
    }

    /**
     * Both the getter and the setter pass the text through untouched; null and empty strings are
     * both accepted.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAssociatedflat() {
        return associatedflat;
    }

    public void setAssociatedflat(String associatedflat) {
        this.associatedflat = associatedflat;
    }

    public String getBukrs() {
        return bukrs;
    }

    public void setBukrs(String bukrs) {
        this.bukrs = bukrs;
    }

    public String getBuildingnumber() {
        return buildingnumber;
    }

    public void setBuildingnumber(String buildingnumber) {
        this.buildingnumber = buildingnumber;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }


    public String getRentalobjecttype() {
        return rentalobjecttype;
    }

    public String getTransactionnumber() {
        return transactionnumber;
    }

    public void setTransactionnumber(String transactionnumber) {
        this.transactionnumber = transactionnumber;
    }

    public void setRentalobjecttype(String rentalobjecttype) {
        this.rentalobjecttype = rentalobjecttype;
    }
    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setSaplocation(String saplocation) {
        this.saplocation = saplocation;
    }
}
