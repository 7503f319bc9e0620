/*
 * Holds one search filter as seven package-private String fields: four named criteria (Swenr,
 * GrpSgenr, ZzunitType, ZzcurrUsage), sPrType, and a generic key and value pair, all null until
 * set.
 */
package com.braleria.properties.gettersetters;

public class SearchFilterModel {

    String Swenr;
    String GrpSgenr;
    String ZzunitType;
    String ZzcurrUsage;
    String sPrType;
    String key;
    String value;

    public SearchFilterModel() {


    }

    public String getSwenr() {
        return Swenr;
    }

    public void setSwenr(String swenr) {
        Swenr = swenr;
    }


    public String getGrpSgenr() {
        return GrpSgenr;
    }

    public void setGrpSgenr(String grpSgenr) {
        GrpSgenr = grpSgenr;
    }

    public String getZzunitType() {
        return ZzunitType;
    }

    public void setZzunitType(String zzunitType) {
        ZzunitType = zzunitType;
    }

    public String getZzcurrUsage() {
        return ZzcurrUsage;
    }

    public void setZzcurrUsage(String zzcurrUsage) {
        ZzcurrUsage = zzcurrUsage;
    }

    /**
     * The accessor names keep the field's lower-case s, giving getsPrType and setsPrType rather
     * than getSPrType.
     */
    public String getsPrType() {
        return sPrType;
    }

    public void setsPrType(String sPrType) {
        this.sPrType = sPrType;
    }

    /**
     * key and value are independent fields; setting one neither sets nor clears the other.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
