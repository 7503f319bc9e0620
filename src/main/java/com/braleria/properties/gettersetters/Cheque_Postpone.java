/*
 * A Serializable holder for nine text values of one domain value entry, used as an option for
 * postponing a cheque. Each field is a package-private String that starts null and is returned
 * exactly as set. The class has no constructor arguments, checks or derived values.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;

public class Cheque_Postpone implements Serializable {

    /**
     * Field names mirror upper-case keys, and each setter needs this because its parameter has the
     * field's name.
     */
    String DOMNAME,DOMVALUE_H,DOMVALUE_L,DOMVAL_HD,DOMVAL_LD,VALPOS,DDLANGUAGE,APPVAL,DDTEXT;

    public String getDOMNAME() {
        return DOMNAME;
    }

    public void setDOMNAME(String DOMNAME) {
        this.DOMNAME = DOMNAME;
    }

    public String getDOMVALUE_H() {
        return DOMVALUE_H;
    }

    public void setDOMVALUE_H(String DOMVALUE_H) {
        this.DOMVALUE_H = DOMVALUE_H;
    }

    public String getDOMVALUE_L() {
        return DOMVALUE_L;
    }

    public void setDOMVALUE_L(String DOMVALUE_L) {
        this.DOMVALUE_L = DOMVALUE_L;
    }

    public String getDOMVAL_HD() {
        return DOMVAL_HD;
    }

    public void setDOMVAL_HD(String DOMVAL_HD) {
        this.DOMVAL_HD = DOMVAL_HD;
    }

    public String getDOMVAL_LD() {
        return DOMVAL_LD;
    }

    public void setDOMVAL_LD(String DOMVAL_LD) {
        this.DOMVAL_LD = DOMVAL_LD;
    }

    public String getVALPOS() {
        return VALPOS;
    }

    public void setVALPOS(String VALPOS) {
        this.VALPOS = VALPOS;
    }

    public String getDDLANGUAGE() {
        return DDLANGUAGE;
    }

    public void setDDLANGUAGE(String DDLANGUAGE) {
        this.DDLANGUAGE = DDLANGUAGE;
    }

    /**
     * APPVAL and DDTEXT are separate fields, so changing one leaves the other as it was.
     */
    public String getAPPVAL() {
        return APPVAL;
    }

    public void setAPPVAL(String APPVAL) {
        this.APPVAL = APPVAL;
    }

    /**
     * The getter returns whatever text was last set, or null if none was.
     */
    public String getDDTEXT() {
        return DDTEXT;
    }

    public void setDDTEXT(String DDTEXT) {
        this.DDTEXT = DDTEXT;
    }
}
