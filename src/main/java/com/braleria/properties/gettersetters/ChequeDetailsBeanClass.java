/*
 * A plain holder for the values of one cheque row: identifiers, cheque data, bank data and several
 * status strings. Every field is public and also has a getter and setter, so reads and writes
 * through either path hit the same storage and neither validates anything. All values are Strings
 * that start null, and the class is not Serializable.
 */
package com.braleria.properties.gettersetters;

public class ChequeDetailsBeanClass {

    /**
     * Because the fields are public, code can write them directly; that bypasses the setters,
     * though the setters add no logic.
     */
    public String bukrs;

    /**
     * The field and its accessors use the spelling selcect, so any code that sets or reads it must
     * use that exact name.
     */
    public String selcect;

    public String checkStatus;

    /**
     * The date is stored as given; no format is enforced or parsed here.
     */
    public String checkDate;

    public String checkNumber;

    /**
     * The amount is text, so sums or comparisons need parsing by the caller, and currency is a
     * separate field.
     */
    public String checkAmount;

    public String bankName;

    /**
     * Account, contact and route numbers stay Strings, which keeps leading zeros and symbols that
     * a numeric type would drop.
     */
    public String bankAccountNumber;

    public String contactNumber;

    public String routeNumber;

    /**
     * These eight fields follow the same rules: public, String, null until set.
     */
    public String interNo;
    public String objectId;
    public String  currency;
    public String recnnr;
    public String selectReadOnly;
    public String replaceFlag;
    public String noSrX;
    public String noSrText;

    /**
     * The accessors below only return or replace a field and add no logic of their own.
     */
    public String getBukrs() {
        return bukrs;
    }

    public void setBukrs(String bukrs) {
        this.bukrs = bukrs;
    }

    public String getSelcect() {
        return selcect;
    }

    public void setSelcect(String selcect) {
        this.selcect = selcect;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getCheckAmount() {
        return checkAmount;
    }

    public void setCheckAmount(String checkAmount) {
        this.checkAmount = checkAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getInterNo() {
        return interNo;
    }

    public void setInterNo(String interNo) {
        this.interNo = interNo;
    }


    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRecnnr() {
        return recnnr;
    }

    public void setRecnnr(String recnnr) {
        this.recnnr = recnnr;
    }

    public String getSelectReadOnly() {
        return selectReadOnly;
    }

    public void setSelectReadOnly(String selectReadOnly) {
        this.selectReadOnly = selectReadOnly;
    }

    public String getReplaceFlag() {
        return replaceFlag;
    }

    public void setReplaceFlag(String replaceFlag) {
        this.replaceFlag = replaceFlag;
    }

    public String getNoSrX() {
        return noSrX;
    }

    public void setNoSrX(String noSrX) {
        this.noSrX = noSrX;
    }

    public String getNoSrText() {
        return noSrText;
    }

    public void setNoSrText(String noSrText) {
        this.noSrText = noSrText;
    }
}
