/*
 * Carries one security deposit record as six text fields, each exposed both as a public field and
 * through a plain getter and setter.
 */
package com.braleria.properties.gettersetters;

public class SecurityDeposit {
    public String securityContractno;
    public String securityDate;
    public String securityDescription;
    public String securityHold;
    public String securityLandno;
    /**
     * Starts as an empty string rather than null. Reading it before any set gives "", while the
     * other five fields give null.
     */
    public String securityRefund = "";

    public String getSecurityContractno() { return this.securityContractno; }

    public String getSecurityDate() { return this.securityDate; }

    public String getSecurityDescription() { return this.securityDescription; }

    public String getSecurityHold() { return this.securityHold; }

    public String getSecurityLandno() { return this.securityLandno; }

    public String getSecurityRefund() { return this.securityRefund; }

    public void setSecurityContractno(String securityContractno) { this.securityContractno = securityContractno; }

    public void setSecurityDate(String securityDate) { this.securityDate = securityDate; }

    public void setSecurityDescription(String securityDescription) { this.securityDescription = securityDescription; }

    public void setSecurityHold(String securityHold) { this.securityHold = securityHold; }

    public void setSecurityLandno(String securityLandno) { this.securityLandno = securityLandno; }

    /**
     * Passing null here replaces that default, and getSecurityRefund then returns null.
     */
    public void setSecurityRefund(String securityRefund) { this.securityRefund = securityRefund; }
}
