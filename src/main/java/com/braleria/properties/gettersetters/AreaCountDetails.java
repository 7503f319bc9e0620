/*
 * A plain holder for four text values of an area summary, with the building count kept as a
 * String, not a number.
 */
package com.braleria.properties.gettersetters;

public class AreaCountDetails {


    String bldgcount;
    String Xwetext;


    public String getBldgcount() {
        return bldgcount;
    }

    public void setBldgcount(String bldgcount) {
        this.bldgcount = bldgcount;
    }


    /**
     * UnitNo and Swenr are declared at the end of the class, which Java permits.
     */
    public String getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(String unitNo) {
        UnitNo = unitNo;
    }

    public String getXwetext() {
        return Xwetext;
    }

    public void setXwetext(String xwetext) {
        Xwetext = xwetext;
    }

    public String getSwenr() {
        return Swenr;
    }

    public void setSwenr(String swenr) {
        Swenr = swenr;
    }

    String Swenr;
    String UnitNo;
}
