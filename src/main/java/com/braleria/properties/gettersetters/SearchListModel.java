/*
 * Holds one search result row as twenty-five package-private String fields, each with a getter and
 * setter that pass the reference through unchanged. The names end in a suffix (Building, Location,
 * Unit, RoType or ROType, UnitType, Status) that groups related values, but the class keeps no
 * link between fields. Some values exist in several forms, such as four ZzcurrUsage fields and
 * Swenr under both a Building and a Location suffix, and each is stored on its own, so setting one
 * never updates another.
 */
package com.braleria.properties.gettersetters;

public class SearchListModel {

    /**
     * No access modifier: classes in this package may read or write these fields directly; every
     * field starts as null.
     */
    String SgenrBuilding;
    String GrpSgenrBuilding;
    String GrpNameEngBuilding;
    String SwenrBuilding;
    String XwetextLocation;
    String SwenrLocation;
    String XgetxtBuilding;
    /**
     * ZzrotypeUnit and ZzrotypeRoType differ only in suffix and are two separate fields, each set
     * on its own.
     */
    String ZzrotypeUnit;
    /**
     * Capitals differ across these names: DescriptionROType and DescriptionArROType use ROType
     * while ZzrotypeRoType uses RoType, and the accessors copy each spelling exactly, so anything
     * that looks a property up by name must match it.
     */
    String DescriptionROType;
    String ZzrotypeRoType;
    String DescriptionArROType;
    String GrpNameArbBuilding;
    String UnitDescriptionUnit;
    String UnitDescArUnit;
    String UnitTypeUnit;
    String ZztypeUnitType;
    /**
     * The four ZzcurrUsage fields are set independently; none is derived from another.
     */
    String ZzcurrUsageUnitType;
    String ZzcurrUsageUnitUnit;
    String ZzcurrUsageEnUnit;
    String ZzcurrUsageArUnit;
    String ZznoRoomsUnit;
    /**
     * The four status fields are plain text; no enumeration limits the values they can hold.
     */
    String EstatStatus;
    String EsrvStatArStatus;
    String EsrvStatStatus;
    String BukrsStatus;

    /**
     * The only constructor and it sets nothing, so a row is built by calling setters after
     * creation.
     */
    public SearchListModel() {


    }

    public String getSgenrBuilding() {
        return SgenrBuilding;
    }

    /**
     * Each setter assigns the upper-case field from a lower-case parameter, which is why this. is
     * absent; a parameter spelled exactly like its field would make the assignment write the
     * parameter back to itself.
     */
    public void setSgenrBuilding(String sgenrBuilding) {
        SgenrBuilding = sgenrBuilding;
    }

    public String getGrpSgenrBuilding() {
        return GrpSgenrBuilding;
    }

    public void setGrpSgenrBuilding(String grpSgenrBuilding) {
        GrpSgenrBuilding = grpSgenrBuilding;
    }

    public String getGrpNameEngBuilding() {
        return GrpNameEngBuilding;
    }

    public void setGrpNameEngBuilding(String grpNameEngBuilding) {
        GrpNameEngBuilding = grpNameEngBuilding;
    }

    public String getSwenrBuilding() {
        return SwenrBuilding;
    }

    public void setSwenrBuilding(String swenrBuilding) {
        SwenrBuilding = swenrBuilding;
    }

    public String getXwetextLocation() {
        return XwetextLocation;
    }

    public void setXwetextLocation(String xwetextLocation) {
        XwetextLocation = xwetextLocation;
    }

    public String getSwenrLocation() {
        return SwenrLocation;
    }

    public void setSwenrLocation(String swenrLocation) {
        SwenrLocation = swenrLocation;
    }

    public String getXgetxtBuilding() {
        return XgetxtBuilding;
    }

    public void setXgetxtBuilding(String xgetxtBuilding) {
        XgetxtBuilding = xgetxtBuilding;
    }

    public String getZzrotypeUnit() {
        return ZzrotypeUnit;
    }

    public void setZzrotypeUnit(String zzrotypeUnit) {
        ZzrotypeUnit = zzrotypeUnit;
    }

    public String getDescriptionROType() {
        return DescriptionROType;
    }

    public void setDescriptionROType(String descriptionROType) {
        DescriptionROType = descriptionROType;
    }

    public String getZzrotypeRoType() {
        return ZzrotypeRoType;
    }

    public void setZzrotypeRoType(String zzrotypeRoType) {
        ZzrotypeRoType = zzrotypeRoType;
    }

    public String getDescriptionArROType() {
        return DescriptionArROType;
    }

    public void setDescriptionArROType(String descriptionArROType) {
        DescriptionArROType = descriptionArROType;
    }

    public String getGrpNameArbBuilding() {
        return GrpNameArbBuilding;
    }

    public void setGrpNameArbBuilding(String grpNameArbBuilding) {
        GrpNameArbBuilding = grpNameArbBuilding;
    }

    public String getUnitDescriptionUnit() {
        return UnitDescriptionUnit;
    }

    public void setUnitDescriptionUnit(String unitDescriptionUnit) {
        UnitDescriptionUnit = unitDescriptionUnit;
    }

    public String getUnitDescArUnit() {
        return UnitDescArUnit;
    }

    public void setUnitDescArUnit(String unitDescArUnit) {
        UnitDescArUnit = unitDescArUnit;
    }

    public String getUnitTypeUnit() {
        return UnitTypeUnit;
    }

    public void setUnitTypeUnit(String unitTypeUnit) {
        UnitTypeUnit = unitTypeUnit;
    }

    public String getZztypeUnitType() {
        return ZztypeUnitType;
    }

    public void setZztypeUnitType(String zztypeUnitType) {
        ZztypeUnitType = zztypeUnitType;
    }

    public String getZzcurrUsageUnitType() {
        return ZzcurrUsageUnitType;
    }

    public void setZzcurrUsageUnitType(String zzcurrUsageUnitType) {
        ZzcurrUsageUnitType = zzcurrUsageUnitType;
    }

    public String getZzcurrUsageUnitUnit() {
        return ZzcurrUsageUnitUnit;
    }

    public void setZzcurrUsageUnitUnit(String zzcurrUsageUnitUnit) {
        ZzcurrUsageUnitUnit = zzcurrUsageUnitUnit;
    }

    public String getZzcurrUsageEnUnit() {
        return ZzcurrUsageEnUnit;
    }

    public void setZzcurrUsageEnUnit(String zzcurrUsageEnUnit) {
        ZzcurrUsageEnUnit = zzcurrUsageEnUnit;
    }

    public String getZzcurrUsageArUnit() {
        return ZzcurrUsageArUnit;
    }

    public void setZzcurrUsageArUnit(String zzcurrUsageArUnit) {
        ZzcurrUsageArUnit = zzcurrUsageArUnit;
    }

    public String getZznoRoomsUnit() {
        return ZznoRoomsUnit;
    }

    public void setZznoRoomsUnit(String zznoRoomsUnit) {
        ZznoRoomsUnit = zznoRoomsUnit;
    }

    public String getEstatStatus() {
        return EstatStatus;
    }

    public void setEstatStatus(String estatStatus) {
        EstatStatus = estatStatus;
    }

    public String getEsrvStatArStatus() {
        return EsrvStatArStatus;
    }

    public void setEsrvStatArStatus(String esrvStatArStatus) {
        EsrvStatArStatus = esrvStatArStatus;
    }

    public String getEsrvStatStatus() {
        return EsrvStatStatus;
    }

    public void setEsrvStatStatus(String esrvStatStatus) {
        EsrvStatStatus = esrvStatStatus;
    }

    /**
     * Like every getter here, returns null if the matching setter was never called.
     */
    public String getBukrsStatus() {
        return BukrsStatus;
    }

    public void setBukrsStatus(String bukrsStatus) {
        BukrsStatus = bukrsStatus;
    }
}
