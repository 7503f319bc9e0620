/*
 * A Serializable holder for ten text values of one cheque amount line, filled through setters and
 * shown by ChequeAmtAdapter. The adapter reads two of the values, POST_ACTVT_DESC as the row label
 * and AMOUNT as the row amount. The others travel with the object but are not displayed.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class ChequeAmtModel implements Serializable {

    /**
     * Field names mirror upper-case keys. All fields are package-private Strings that start null
     * and are never checked, so a row bound before its setters run shows empty text.
     */
    String PARTNER,BELNR,GJAHR,POST_ACTVT,POST_ACTVT_DESC,AMOUNT_RONLY,AMOUNT,CHGREASON,STATUS,NAME;

    public String getPARTNER() {
        return PARTNER;
    }

    public void setPARTNER(String PARTNER) {
        this.PARTNER = PARTNER;
    }

    public String getBELNR() {
        return BELNR;
    }

    public void setBELNR(String BELNR) {
        this.BELNR = BELNR;
    }

    public String getGJAHR() {
        return GJAHR;
    }

    public void setGJAHR(String GJAHR) {
        this.GJAHR = GJAHR;
    }

    public String getPOST_ACTVT() {
        return POST_ACTVT;
    }

    public void setPOST_ACTVT(String POST_ACTVT) {
        this.POST_ACTVT = POST_ACTVT;
    }

    public String getPOST_ACTVT_DESC() {
        return POST_ACTVT_DESC;
    }

    public void setPOST_ACTVT_DESC(String POST_ACTVT_DESC) {
        this.POST_ACTVT_DESC = POST_ACTVT_DESC;
    }

    /**
     * AMOUNT_RONLY is separate from AMOUNT; setting one leaves the other unchanged, and the
     * adapter shows only AMOUNT.
     */
    public String getAMOUNT_RONLY() {
        return AMOUNT_RONLY;
    }

    public void setAMOUNT_RONLY(String AMOUNT_RONLY) {
        this.AMOUNT_RONLY = AMOUNT_RONLY;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getCHGREASON() {
        return CHGREASON;
    }

    public void setCHGREASON(String CHGREASON) {
        this.CHGREASON = CHGREASON;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
