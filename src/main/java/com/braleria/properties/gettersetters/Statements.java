/*
 * Carries one statement line as public text fields with matching getters and setters. The fields
 * are its date, description, invoice, payment-or-adjust value, balance, and its contract, land and
 * subunit number fields.
 */
package com.braleria.properties.gettersetters;

public class Statements {
  /**
   * Only the balance starts as an empty string; the other seven fields are null until set. Code
   * that renders a fresh instance sees "" here but null everywhere else.
   */
  public String statementBalance = "";
  
  public String statementContractno;
  
  public String statementDate;
  
  public String statementDescription;
  
  public String statementInvoice;
  
  public String statementLandno;
  
  /**
   * Held as text like the balance. Nothing here ties this value to statementBalance or recomputes
   * the balance when it changes.
   */
  public String statementPayAdjust;
  
  public String statementSubunitno;
  
  public String getStatementBalance() { return this.statementBalance; }
  
  public String getStatementContractno() { return this.statementContractno; }
  
  public String getStatementDate() { return this.statementDate; }
  
  public String getStatementDescription() { return this.statementDescription; }
  
  public String getStatementInvoice() { return this.statementInvoice; }
  
  public String getStatementLandno() { return this.statementLandno; }
  
  public String getStatementPayAdjust() { return this.statementPayAdjust; }
  
  public String getStatementSubunitno() { return this.statementSubunitno; }
  
  public void setStatementBalance(String statementBalance) { this.statementBalance = statementBalance; }
  
  public void setStatementContractno(String statementContractno) { this.statementContractno = statementContractno; }
  
  public void setStatementDate(String statementDate) { this.statementDate = statementDate; }
  
  public void setStatementDescription(String statementDescription) { this.statementDescription = statementDescription; }
  
  public void setStatementInvoice(String statementInvoice) { this.statementInvoice = statementInvoice; }
  
  public void setStatementLandno(String statementLandno) { this.statementLandno = statementLandno; }
  
  public void setStatementPayAdjust(String statementPayAdjust) { this.statementPayAdjust = statementPayAdjust; }
  
  public void setStatementSubunitno(String statementSubunitno) { this.statementSubunitno = statementSubunitno; }
}
