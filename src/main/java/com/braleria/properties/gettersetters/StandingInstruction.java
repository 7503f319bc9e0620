/*
 * Carries one standing instruction's due date, amounts, payment receipt, status and subscription
 * ID as text, in public fields with pass-through getters and setters.
 */
package com.braleria.properties.gettersetters;

public class StandingInstruction {
    public String instructionDueDate;
    /**
     * This is the only field given a starting value: it reads as an empty string until set, while
     * the other five read null.
     */
    public String instructionOtherAmt = "";
    public String instructionPaymentReceipt;
    public String instructionStatus;
    public String instructionSubscriptionID;
    /**
     * The amounts are Strings, so any arithmetic or formatting happens in the caller after
     * parsing.
     */
    public String instructionUnrealizedAmt;

    public String getInstructionDueDate() { return this.instructionDueDate; }

    public String getInstructionOtherAmt() { return this.instructionOtherAmt; }

    public String getInstructionPaymentReceipt() { return this.instructionPaymentReceipt; }

    public String getInstructionStatus() { return this.instructionStatus; }

    public String getInstructionSubscriptionID() { return this.instructionSubscriptionID; }

    public String getInstructionUnrealizedAmt() { return this.instructionUnrealizedAmt; }

    public void setInstructionDueDate(String instructionDueDate) { this.instructionDueDate = instructionDueDate; }

    /**
     * Overwrites the empty-string default. Passing null makes getInstructionOtherAmt return null.
     */
    public void setInstructionOtherAmt(String instructionOtherAmt) { this.instructionOtherAmt = instructionOtherAmt; }

    public void setInstructionPaymentReceipt(String instructionPaymentReceipt) { this.instructionPaymentReceipt = instructionPaymentReceipt; }

    public void setInstructionStatus(String instructionStatus) { this.instructionStatus = instructionStatus; }

    public void setInstructionSubscriptionID(String instructionSubscriptionID) { this.instructionSubscriptionID = instructionSubscriptionID; }

    public void setInstructionUnrealizedAmt(String instructionUnrealizedAmt) { this.instructionUnrealizedAmt = instructionUnrealizedAmt; }
}
