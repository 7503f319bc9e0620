/*
 * Groups the data of one recurring payment set: four scalar Strings plus a read key, and eight
 * separate String lists such as due dates, amounts and statuses. Scalars start as empty strings
 * and lists start as null, so a reader must check a list for null before iterating until its
 * setter has run. Getters and setters hand over the list reference itself, so a caller that later
 * changes a list it passed in or got back changes what this object holds.
 */
package com.braleria.properties.gettersetters;

import java.util.List;

/**
 * Concrete, with no abstract members, so it can be created directly as well as extended.
 */
public class RecurringDetailsBaseClass {

    String contractnumber = "";
    String paymentReceipt = "";
    String subscriptionid = "";
    String frequency = "";

    /**
     * Held in the lower-case field readkey but reached through getReadKey and setReadKey.
     */
    String readkey = "";
    /**
     * Each list is set and read on its own and the class never compares their sizes, so code that
     * takes entry i from several lists relies on whoever filled them keeping them in step.
     */
    List<String> setupdateList = null;
    List<String> duedateList = null;
    List<String> installmentsList = null;
    List<String> amountList = null;
    List<String> statusList = null;
    List<String> paymentTokenList = null;
    List<String> interNoList = null;
    List<String> singleStatusList = null;


    /**
     * Returns the stored list itself, or null if no list was ever set.
     */
    public List<String> getInterNoList() {
        return interNoList;
    }

    public void setInterNoList(List<String> interNoList) {
        this.interNoList = interNoList;
    }

    public List<String> getSingleStatusList() {
        return singleStatusList;
    }

    public void setSingleStatusList(List<String> singleStatusList) {
        this.singleStatusList = singleStatusList;
    }

    public List<String> getPaymentTokenList() {
        return paymentTokenList;
    }

    public void setPaymentTokenList(List<String> paymentTokenList) {
        this.paymentTokenList = paymentTokenList;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    public List<String> getAmountList() {
        return amountList;
    }

    public void setAmountList(List<String> amountList) {
        this.amountList = amountList;
    }

    public List<String> getSetupdateList() {
        return setupdateList;
    }

    public void setSetupdateList(List<String> setupdateList) {
        this.setupdateList = setupdateList;
    }

    public List<String> getDuedateList() {
        return duedateList;
    }

    public void setDuedateList(List<String> duedateList) {
        this.duedateList = duedateList;
    }

    public List<String> getInstallmentsList() {
        return installmentsList;
    }

    public void setInstallmentsList(List<String> installmentsList) {
        this.installmentsList = installmentsList;
    }

    public String getReadKey() {
        return readkey;
    }

    /**
     * A null argument replaces the empty-string default.
     */
    public void setReadKey(String readKey) {
        this.readkey = readKey;
    }


    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getContractnumber() {
        return contractnumber;
    }

    public void setContractnumber(String contractnumber) {
        this.contractnumber = contractnumber;
    }

    public String getPaymentReceipt() {
        return paymentReceipt;
    }

    public void setPaymentReceipt(String paymentReceipt) {
        this.paymentReceipt = paymentReceipt;
    }

    public String getSubscriptionid() {
        return subscriptionid;
    }

    public void setSubscriptionid(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

}
