/*
 * Carries one feed entry as strings and lists in three groups: a general block (title,
 * description, image, link, date, category), an upcoming block, and a project block whose campaign
 * types, points, unit types and images are lists of nested models. Every field starts null and
 * changes only through its setter. Every nested type, ImageModel and ArrayList implement
 * Serializable, so the whole object graph can go through Java serialization together.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFeedDetails implements Serializable {
    /**
     * Gallarylist holds plain strings and is separate from imageUrl, which holds ImageModel
     * objects. The two lists are filled independently.
     */
    private ArrayList<String> Gallarylist;
    private String IMAGE;
    private String SHOW;
    private String LINK;
    private String TITLE;
    private String DESCRIPTION;
    private String SUMMARY;
    private String DATE;
    private String CATEGORY;
    private String upcomingIMAGE;
    private String upcomingDESCRIPTION;
    private String upcomingTitle;

    private String PROJECT_TYPE;
    private String LEAD_TYPE;
    private String LOCATION;
    private String BUILDING_NAME;
    private String CURRENT_USAGE;
    /**
     * The list fields hold the caller's ArrayList itself, because the setters do no copying. Later
     * edits by the caller show through the getters, and a getter returns null if its setter never
     * ran.
     */
    private ArrayList<CapmaignModel> CAMPAIGN_TYPE;
    private ArrayList<GpointModel> GPOINT;
    private ArrayList<UnitTypeModel> UNIT_TYPE;
    /**
     * ImageModel marks its thumbnail transient, so after this object is serialized each image in
     * imageUrl comes back without its bitmap.
     */
    private ArrayList<ImageModel> imageUrl;

    public ArrayList<CapmaignModel> getCAMPAIGN_TYPE() {
        return CAMPAIGN_TYPE;
    }

    public String getLEAD_TYPE() {
        return LEAD_TYPE;
    }

    public String getBUILDING_NAME() {
        return BUILDING_NAME;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getCURRENT_USAGE() {
        return CURRENT_USAGE;
    }

    public String getDATE() {
        return DATE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public ArrayList<GpointModel> getGPOINT() {
        return GPOINT;
    }

    public ArrayList<String> getGallarylist() {
        return Gallarylist;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public ArrayList<ImageModel> getImageUrl() {
        return imageUrl;
    }

    public String getLINK() {
        return LINK;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public String getPROJECT_TYPE() {
        return PROJECT_TYPE;
    }

    public String getSHOW() {
        return SHOW;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public String getTITLE() {
        return TITLE;
    }

    public ArrayList<UnitTypeModel> getUNIT_TYPE() {
        return UNIT_TYPE;
    }

    /**
     * This setter sits among the getters but works like every other setter here: it stores the
     * list reference as given.
     */
    public void setUNIT_TYPE(ArrayList<UnitTypeModel> UNIT_TYPE) {
        this.UNIT_TYPE = UNIT_TYPE;
    }

    /**
     * A key-and-value pair for a unit type. It has the same shape as CapmaignModel but is a
     * distinct type, so one list cannot hold both.
     */
    public static class UnitTypeModel implements Serializable {
        private String KEY;
        private String VALUE;

        public String getKEY() {
            return KEY;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }
    }

    /**
     * LAT and LONG are strings, so any map or distance code must parse them into numbers first. An
     * unset point returns null for both.
     */
    public static class GpointModel implements Serializable {
        private String LAT;
        private String LONG;

        public String getLAT() {
            return LAT;
        }

        public String getLONG() {
            return LONG;
        }

        public void setLAT(String LAT) {
            this.LAT = LAT;
        }

        public void setLONG(String LONG) {
            this.LONG = LONG;
        }
    }

    /**
     * A key-and-value pair for one entry in the CAMPAIGN_TYPE list.
     */
    public static class CapmaignModel implements Serializable {

        private String KEY;
        private String VALUE;

        public String getKEY() {
            return KEY;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }
    }

    public void setBUILDING_NAME(String BUILDING_NAME) {
        this.BUILDING_NAME = BUILDING_NAME;
    }

    public void setCAMPAIGN_TYPE(ArrayList<CapmaignModel> CAMPAIGN_TYPE) {
        this.CAMPAIGN_TYPE = CAMPAIGN_TYPE;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public void setCURRENT_USAGE(String CURRENT_USAGE) {
        this.CURRENT_USAGE = CURRENT_USAGE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public void setGPOINT(ArrayList<GpointModel> GPOINT) {
        this.GPOINT = GPOINT;
    }

    public void setGallarylist(ArrayList<String> Gallarylist) {
        this.Gallarylist = Gallarylist;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public void setImageUrl(ArrayList<ImageModel> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLEAD_TYPE(String LEAD_TYPE) {
        this.LEAD_TYPE = LEAD_TYPE;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public void setPROJECT_TYPE(String PROJECT_TYPE) {
        this.PROJECT_TYPE = PROJECT_TYPE;
    }

    public void setSHOW(String SHOW) {
        this.SHOW = SHOW;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    /**
     * The upcoming fields are set independently of TITLE, DESCRIPTION and IMAGE, so one entry can
     * carry both sets at the same time.
     */
    public String getUpcomingIMAGE() {
        return upcomingIMAGE;
    }

    public void setUpcomingIMAGE(String upcomingIMAGE) {
        this.upcomingIMAGE = upcomingIMAGE;
    }

    public String getUpcomingDESCRIPTION() {
        return upcomingDESCRIPTION;
    }

    public void setUpcomingDESCRIPTION(String upcomingDESCRIPTION) {
        this.upcomingDESCRIPTION = upcomingDESCRIPTION;
    }

    public String getUpcomingTitle() {
        return upcomingTitle;
    }

    public void setUpcomingTitle(String upcomingTitle) {
        this.upcomingTitle = upcomingTitle;
    }
}
