/*
 * Carries one location entry as thirteen package-private String fields, among them Swenr, GrpSgenr
 * and Url, with a getter and setter for each. Values pass through untouched: bounds such as
 * MinUnitprice and MaxUnitprice are text, and nothing checks that a minimum is not above its
 * maximum.
 */
package com.braleria.properties.gettersetters;

public class MapLocations {

    /**
     * No access modifier, so classes in this package can read or write these fields directly
     * without the accessors; all start as null.
     */
    String Swenr;
    String Xwetext;
    String GrpSgenr;
    String GrpNamEn;
    /**
     * Kept as one String; any splitting or parsing of its content is left to the caller.
     */
    String GrpGisInfo;
    String MinUnitprice;
    String MaxUnitprice;
    String ZzunitType;
    String MinUnitDesc;
    String MaxUnitDesc;
    String MinZzunitType;
    String MaxZzunitType;
    String Url;


    public String getUrl() {
        return Url;
    }

    /**
     * The parameter starts lower-case and the field upper-case, so the bare name on the left is
     * the field and this. is not needed; giving the parameter the exact field name would turn
     * every such assignment into a self-assignment.
     */
    public void setUrl(String url) {
        Url = url;
    }


    public String getSwenr() {
        return Swenr;
    }

    public void setSwenr(String swenr) {
        Swenr = swenr;
    }

    public String getXwetext() {
        return Xwetext;
    }

    public void setXwetext(String xwetext) {
        Xwetext = xwetext;
    }

    public String getGrpSgenr() {
        return GrpSgenr;
    }

    public void setGrpSgenr(String grpSgenr) {
        GrpSgenr = grpSgenr;
    }

    public String getGrpNamEn() {
        return GrpNamEn;
    }

    public void setGrpNamEn(String grpNamEn) {
        GrpNamEn = grpNamEn;
    }

    public String getGrpGisInfo() {
        return GrpGisInfo;
    }

    public void setGrpGisInfo(String grpGisInfo) {
        GrpGisInfo = grpGisInfo;
    }

    public String getMinUnitprice() {
        return MinUnitprice;
    }

    public void setMinUnitprice(String minUnitprice) {
        MinUnitprice = minUnitprice;
    }

    public String getMaxUnitprice() {
        return MaxUnitprice;
    }

    public void setMaxUnitprice(String maxUnitprice) {
        MaxUnitprice = maxUnitprice;
    }

    public String getZzunitType() {
        return ZzunitType;
    }

    public void setZzunitType(String zzunitType) {
        ZzunitType = zzunitType;
    }

    public String getMinUnitDesc() {
        return MinUnitDesc;
    }

    public void setMinUnitDesc(String minUnitDesc) {
        MinUnitDesc = minUnitDesc;
    }

    public String getMaxUnitDesc() {
        return MaxUnitDesc;
    }

    public void setMaxUnitDesc(String maxUnitDesc) {
        MaxUnitDesc = maxUnitDesc;
    }

    public String getMinZzunitType() {
        return MinZzunitType;
    }

    public void setMinZzunitType(String minZzunitType) {
        MinZzunitType = minZzunitType;
    }

    public String getMaxZzunitType() {
        return MaxZzunitType;
    }

    public void setMaxZzunitType(String maxZzunitType) {
        MaxZzunitType = maxZzunitType;
    }
}
