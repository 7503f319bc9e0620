/*
 * Holds one property-unit search result as a serializable set of text values plus lists of image
 * and agent entries, filled through setters and read back through matching getters. No method
 * validates, converts or derives anything: each getter returns exactly what its setter last
 * stored, or null if nothing was set. Every measure, price, count and flag is a String, so parsing
 * numbers or comparing ranges is left to the calling code.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchUnitInfoDetails implements Serializable {

    /**
     * These fields have no access modifier, so they are package-private: other classes in this
     * package can read or assign them directly without the accessors. All of them start as null.
     */
    String CreatedDate,UnitDesc,Sgenr,SpecialOfferEn,EnglishText;
    /**
     * The Min/Max pairs hold range bounds as plain text, and nothing checks that the minimum is
     * below the maximum or that either value parses as a number. Callers must parse before
     * comparing: compared as strings, "1000" sorts before "900".
     */
    String Component, Bukrs, GrpSgenr, GrpNamEn, Intreno, Invalid, bldgcount, MinMeasvalueUnitInfo, MaxMeasvalueUnitInfo,
            MaxUnitpriceUnitInfo, MinUnitpriceUnitInfo, Url, ZBookStatus, ZZ_RANK, ZzcurrUsage, ZzcurrUsageEn, ZzflUnitNo, ZzunitType,
            Doctype, NoRooms, Swenr, UnitNo, DealPriceDisplay, Xwetext, GrpGisInfo, RoType, Measvalue, Unitprice, MaxUnitprice, MinMeasvalue, MaxMeasvalue,
            MinUnitprice, MinOldPrice, MaxOldPrice, EsrvStat, selcetedID;


    /**
     * Image entries for the unit. This is null until setImageUrl is called, so readers should
     * expect null rather than an empty list.
     */
    private ArrayList<ImageModel> imageUrl;

    /**
     * Returns the stored list object itself, so changes the caller makes to it change the state
     * held here.
     */
    public ArrayList<AgentInfoModel> getAgentInfolist() {
        return agentInfolist;
    }

    /**
     * Stores the given list reference as is, so later changes to that list by the caller show up
     * here. Passing null clears it.
     */
    public void setAgentInfolist(ArrayList<AgentInfoModel> agentInfolist) {
        this.agentInfolist = agentInfolist;
    }

    /**
     * Agent entries for the unit. Like imageUrl, this stays null until its setter is called.
     */
    private ArrayList<AgentInfoModel> agentInfolist;

    public ArrayList<ImageModel> getImageUrl() {
        return imageUrl;
    }

    /**
     * Keeps the caller's list reference rather than building a new list.
     */
    public void setImageUrl(ArrayList<ImageModel> imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getDoctype() {
        return Doctype;
    }

    public void setDoctype(String doctype) {
        Doctype = doctype;
    }

    public String getComponent() {
        return Component;
    }

    public void setComponent(String component) {
        Component = component;
    }

    public String getNoRooms() {
        return NoRooms;
    }

    public void setNoRooms(String noRooms) {
        NoRooms = noRooms;
    }

    public String getInvalid() {
        return Invalid;
    }

    public void setInvalid(String invalid) {
        Invalid = invalid;
    }

    public String getIntreno() {
        return Intreno;
    }

    public void setIntreno(String intreno) {
        Intreno = intreno;
    }

    public String getBukrs() {
        return Bukrs;
    }

    public void setBukrs(String bukrs) {
        Bukrs = bukrs;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getGrpNamEn() {
        return GrpNamEn;
    }

    public void setGrpNamEn(String grpNamEn) {
        GrpNamEn = grpNamEn;
    }

    public String getGrpSgenr() {
        return GrpSgenr;
    }

    public void setGrpSgenr(String grpSgenr) {
        GrpSgenr = grpSgenr;
    }

    public String getSpecialOfferEn() {
        return SpecialOfferEn;
    }

    public void setSpecialOfferEn(String specialOfferEn) {
        SpecialOfferEn = specialOfferEn;
    }

    public String getSwenr() {
        return Swenr;
    }

    public void setSwenr(String swenr) {
        Swenr = swenr;
    }

    public String getSgenr() {
        return Sgenr;
    }

    public void setSgenr(String sgenr) {
        Sgenr = sgenr;
    }

    public String getEnglishText() {
        return EnglishText;
    }

    public void setEnglishText(String englishText) {
        EnglishText = englishText;
    }

    public String getZBookStatus() {
        return ZBookStatus;
    }

    /**
     * The parameter has the same name as the field, so this. is needed. Without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setZBookStatus(String ZBookStatus) {
        this.ZBookStatus = ZBookStatus;
    }

    public String getZzflUnitNo() {
        return ZzflUnitNo;
    }

    public void setZzflUnitNo(String zzflUnitNo) {
        this.ZzflUnitNo = zzflUnitNo;
    }

    public String getZzcurrUsage() {
        return ZzcurrUsage;
    }

    public void setZzcurrUsage(String zzcurrUsage) {
        this.ZzcurrUsage = zzcurrUsage;
    }

    public String getZZ_RANK() {
        return ZZ_RANK;
    }

    /**
     * The parameter shadows the field here too, as in setZBookStatus, so this. selects the field.
     */
    public void setZZ_RANK(String ZZ_RANK) {
        this.ZZ_RANK = ZZ_RANK;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getXwetext() {
        return Xwetext;
    }

    public void setXwetext(String xwetext) {
        Xwetext = xwetext;
    }

    /**
     * Reads the selcetedID field. The matching setter is spelled setselcetedID, so code that
     * writes and reads this value must use these two different names.
     */
    public String getSelectedID() {
        return selcetedID;
    }

    /**
     * Writes the field that getSelectedID returns.
     */
    public void setselcetedID(String selcetedID) {
        this.selcetedID = selcetedID;
    }

    public String getGrpGisInfo() {
        return GrpGisInfo;
    }

    public void setGrpGisInfo(String grpGisInfo) {
        GrpGisInfo = grpGisInfo;
    }

    public String getZzcurrUsageEn() {
        return ZzcurrUsageEn;
    }

    public void setZzcurrUsageEn(String zzcurrUsageEn) {
        ZzcurrUsageEn = zzcurrUsageEn;
    }

    public String getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(String unitNo) {
        UnitNo = unitNo;
    }

    public String getUnitDesc() {
        return UnitDesc;
    }

    public void setUnitDesc(String unitDesc) {
        UnitDesc = unitDesc;
    }

    public String getDealPriceDisplay() {
        return DealPriceDisplay;
    }

    public void setDealPriceDisplay(String dealPriceDisplay) {
        DealPriceDisplay = dealPriceDisplay;
    }

    public String getEsrvStat() {
        return EsrvStat;
    }

    public void setEsrvStat(String esrvStat) {
        EsrvStat = esrvStat;
    }

    /**
     * A single measure for the unit, kept as text alongside the Min/Max measure fields. Nothing
     * links this value to those bounds.
     */
    public String getMeasvalue() {
        return Measvalue;
    }

    public void setMeasvalue(String measvalue) {
        Measvalue = measvalue;
    }

    public String getUnitprice() {
        return Unitprice;
    }

    public void setUnitprice(String unitprice) {
        Unitprice = unitprice;
    }

    /**
     * A count held as text and null until set, so callers parsing it must handle both null and
     * non-numeric values.
     */
    public String getBldgcount() {
        return bldgcount;
    }

    public void setBldgcount(String bldgcount) {
        this.bldgcount = bldgcount;
    }

    public String getMinMeasvalueUnitInfo() {
        return MinMeasvalueUnitInfo;
    }

    public void setMinMeasvalueUnitInfo(String minMeasvalueUnitInfo) {
        MinMeasvalueUnitInfo = minMeasvalueUnitInfo;
    }

    public String getMaxMeasvalueUnitInfo() {
        return MaxMeasvalueUnitInfo;
    }

    public void setMaxMeasvalueUnitInfo(String maxMeasvalueUnitInfo) {
        MaxMeasvalueUnitInfo = maxMeasvalueUnitInfo;
    }

    public String getMaxUnitpriceUnitInfo() {
        return MaxUnitpriceUnitInfo;
    }

    public void setMaxUnitpriceUnitInfo(String maxUnitpriceUnitInfo) {
        MaxUnitpriceUnitInfo = maxUnitpriceUnitInfo;
    }

    public String getMinUnitpriceUnitInfo() {
        return MinUnitpriceUnitInfo;
    }

    public void setMinUnitpriceUnitInfo(String minUnitpriceUnitInfo) {
        MinUnitpriceUnitInfo = minUnitpriceUnitInfo;
    }

    public String getZzunitType() {
        return ZzunitType;
    }

    public void setZzunitType(String zzunitType) {
        ZzunitType = zzunitType;
    }

    public String getMinMeasvalue() {
        return MinMeasvalue;
    }

    public void setMinMeasvalue(String minMeasvalue) {
        MinMeasvalue = minMeasvalue;
    }

    public String getMaxMeasvalue() {
        return MaxMeasvalue;
    }

    public void setMaxMeasvalue(String maxMeasvalue) {
        MaxMeasvalue = maxMeasvalue;
    }

    public String getMaxUnitprice() {
        return MaxUnitprice;
    }

    public void setMaxUnitprice(String maxUnitprice) {
        MaxUnitprice = maxUnitprice;
    }

    public String getMinUnitprice() {
        return MinUnitprice;
    }

    public void setMinUnitprice(String minUnitprice) {
        MinUnitprice = minUnitprice;
    }

    /**
     * The old-price bounds are held as text, like MinUnitprice and MaxUnitprice. Nothing here
     * relates the old range to the current one.
     */
    public String getMinOldPrice() {
        return MinOldPrice;
    }

    public void setMinOldPrice(String minOldPrice) {
        MinOldPrice = minOldPrice;
    }

    public String getMaxOldPrice() {
        return MaxOldPrice;
    }

    public void setMaxOldPrice(String maxOldPrice) {
        MaxOldPrice = maxOldPrice;
    }

}
