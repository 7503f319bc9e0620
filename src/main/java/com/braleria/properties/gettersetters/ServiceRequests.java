/*
 * Carries one service request's details as text, in public fields with matching accessors that
 * store and return values unchanged.
 */
package com.braleria.properties.gettersetters;

public class ServiceRequests {
    public String buldingNumber;
    /**
     * Read and written through getCategoryType and setCategoryType, so bean-style access sees this
     * value as a property named categoryType, not category.
     */
    public String category;
    public String categoryId;
    public String date;
    public String requestType;
    public String status;
    /**
     * statusCode and ticketNumber start as empty strings, while every other field starts as null.
     * A new request therefore reads "" for these two before they are set.
     */
    public String statusCode = "";

    public String ticketNumber = "";
    public String unitNumber;

    public String getBuldingNumber() { return this.buldingNumber; }

    public String getCategoryId() { return this.categoryId; }

    public String getCategoryType() { return this.category; }

    public String getDate() { return this.date; }

    public String getRequestType() { return this.requestType; }

    public String getStatus() { return this.status; }

    public String getStatusCode() { return this.statusCode; }

    public String getTicketNumber() { return this.ticketNumber; }

    public String getUnitNumber() { return this.unitNumber; }

    public void setBuldingNumber(String buldingNumber) { this.buldingNumber = buldingNumber; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public void setCategoryType(String category) { this.category = category; }

    public void setDate(String date) { this.date = date; }

    public void setRequestType(String requestType) { this.requestType = requestType; }

    public void setStatus(String status) { this.status = status; }

    public void setStatusCode(String statusCode) { this.statusCode = statusCode; }

    public void setTicketNumber(String ticketNumber) { this.ticketNumber = ticketNumber; }

    public void setUnitNumber(String unitNumber) { this.unitNumber = unitNumber; }
}
