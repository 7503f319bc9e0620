/*
 * Holds the details of one listing card as text fields plus one int tag, with plain getters and
 * setters and no checks or conversions. Unlike the other models in this package, it does not
 * implement Serializable, so it cannot be written to an object stream as it is. Every String field
 * starts null and imageTag starts at 0 until set.
 */
package com.braleria.properties.gettersetters;

public class ImageDetails {
    private String image;
    private String imageDescription;
    private String imageUrl;
    /**
     * imageTag is the only int field, and an unset tag reads as 0. A tag of 0 therefore cannot be
     * told apart from a tag that was never set.
     */
    private int imageTag;
    private String imageLocationId;
    /**
     * Price, area, fee, room and bedroom values are stored as text. Sorting or arithmetic on them
     * needs parsing, and null must be handled when a setter never ran.
     */
    private String imagePrice;
    private String imageAreaSqFt;
    private String imageBookFee;
    private String imageRooms;
    /**
     * imageCoordinates is one string rather than separate numeric parts, so callers must split and
     * parse it themselves.
     */
    private String imageCoordinates;
    private String imageBedroom;
    private String imageProject;
    private String imageLocation;
    /**
     * This line and the next two each declare several fields, and every one of them has its own
     * getter and setter below. imageFromDate and imageToDate are plain strings, so comparing them
     * as dates requires parsing them with a known pattern.
     */
    private String imageType;    private String imagespecialoffer;    private String imageFromDate;    private String imageToDate;
    private String imageEnglishText;    private String imageRentalUnit;    private String imageUnitType;    private String imageFlatUnit;    private String imagePropertyBook;
    /**
     * These identifiers are kept exactly as given. Nothing trims or normalises them, so equality
     * checks compare the raw text.
     */
    private String imageId;    private String imageTplnr;    private String imageGrpBuildNum;    private String imageHotDeal;

    public String getImage() {
        return image;
    }

    public String getImageAreaSqFt() {
        return imageAreaSqFt;
    }

    public String getImageBedroom() {
        return imageBedroom;
    }


    public String getImageId() {
        return imageId;
    }

    public String getImageBookFee() {
        return imageBookFee;
    }

    public String getImageCoordinates() {
        return imageCoordinates;
    }

    public String getImageDescription() {
        return imageDescription;
    }


    public String getImageEnglishText() {
        return imageEnglishText;
    }

    public String getImageFlatUnit() {
        return imageFlatUnit;
    }

    public String getImageFromDate() {
        return imageFromDate;
    }

    public String getImageHotDeal() {
        return imageHotDeal;
    }

    public String getImageRooms() {
        return imageRooms;
    }

    /**
     * getImageTag returns a primitive, so it never returns null, unlike every other getter in this
     * class.
     */
    public int getImageTag() {
        return imageTag;
    }

    public String getImageToDate() {
        return imageToDate;
    }

    public String getImageTplnr() {
        return imageTplnr;
    }

    public String getImageUnitType() {
        return imageUnitType;
    }

    public String getImageProject() {
        return imageProject;
    }

    public String getImagePropertyBook() {
        return imagePropertyBook;
    }

    public String getImagePrice() {
        return imagePrice;
    }

    public String getImageRentalUnit() {
        return imageRentalUnit;
    }

    public String getImageLocationId() {
        return imageLocationId;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImageGrpBuildNum() {
        return imageGrpBuildNum;
    }

    public String getImagespecialoffer() {
        return imagespecialoffer;
    }

    /**
     * Each setter stores its argument as given, including null. Nothing is trimmed or validated.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setImageAreaSqFt(String imageAreaSqFt) {
        this.imageAreaSqFt = imageAreaSqFt;
    }

    public void setImageBedroom(String imageBedroom) {
        this.imageBedroom = imageBedroom;
    }

    public void setImageBookFee(String imageBookFee) {
        this.imageBookFee = imageBookFee;
    }

    public void setImageCoordinates(String imageCoordinates) {
        this.imageCoordinates = imageCoordinates;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public void setImageEnglishText(String imageEnglishText) {
        this.imageEnglishText = imageEnglishText;
    }

    public void setImageFlatUnit(String imageFlatUnit) {
        this.imageFlatUnit = imageFlatUnit;
    }

    public void setImageFromDate(String imageFromDate) {
        this.imageFromDate = imageFromDate;
    }

    public void setImageHotDeal(String imageHotDeal) {
        this.imageHotDeal = imageHotDeal;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public void setImageLocationId(String imageLocationId) {
        this.imageLocationId = imageLocationId;
    }

    public void setImagePrice(String imagePrice) {
        this.imagePrice = imagePrice;
    }

    public void setImageProject(String imageProject) {
        this.imageProject = imageProject;
    }

    public void setImagePropertyBook(String imagePropertyBook) {
        this.imagePropertyBook = imagePropertyBook;
    }

    public void setImageRentalUnit(String imageRentalUnit) {
        this.imageRentalUnit = imageRentalUnit;
    }

    public void setImageRooms(String imageRooms) {
        this.imageRooms = imageRooms;
    }

    /**
     * setImageTag takes an int, so a caller holding the tag as text must parse it before calling.
     */
    public void setImageTag(int imageTag) {
        this.imageTag = imageTag;
    }

    public void setImageToDate(String imageToDate) {
        this.imageToDate = imageToDate;
    }

    public void setImageTplnr(String imageTplnr) {
        this.imageTplnr = imageTplnr;
    }

    public void setImageUnitType(String imageUnitType) {
        this.imageUnitType = imageUnitType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageGrpBuildNum(String imageGrpBuildNum) {
        this.imageGrpBuildNum = imageGrpBuildNum;
    }

    /**
     * imageUrl here is a single String, unlike the list of ImageModel objects held under the same
     * name in GetFeedDetails.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagespecialoffer(String imagespecialoffer) {
        this.imagespecialoffer = imagespecialoffer;
    }
}
