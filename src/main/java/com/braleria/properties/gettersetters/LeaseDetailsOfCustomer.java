/*
 * Holds five lease values for one unit as strings. Each starts as "", so the getters return empty
 * text instead of null until a value is set.
 */
package com.braleria.properties.gettersetters;

public class LeaseDetailsOfCustomer {
    /**
     * These fields are public, so any class can write them directly without the setters. Writing
     * null, through a setter or directly, replaces the empty default.
     */
    public String unitNumber = "",unitDescription = "",dewaNumber = "",leaseAmount = "",securityDeposit = "";

    public String getDewaNumber() {
        return dewaNumber;
    }

    public String getLeaseAmount() {
        return leaseAmount;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public String getUnitDescription() {
        return unitDescription;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setDewaNumber(String dewaNumber) {
        this.dewaNumber = dewaNumber;
    }

    public void setLeaseAmount(String leaseAmount) {
        this.leaseAmount = leaseAmount;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public void setUnitDescription(String unitDescription) {
        this.unitDescription = unitDescription;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }
}
