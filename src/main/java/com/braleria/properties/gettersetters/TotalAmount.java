/*
 * Carries a set of account totals as text: closing, opening and outstanding balances, plus
 * invoice, payment and unrealised amounts. Each is a public field with a pass-through getter and
 * setter.
 */
package com.braleria.properties.gettersetters;

public class TotalAmount {
  public String totalClosingBalance;
  
  public String totalInvoice;
  
  public String totalOpenBalance;
  
  /**
   * Only totalOutstanding starts as an empty string; the other five fields stay null until set.
   */
  public String totalOutstanding = "";
  
  public String totalPayment;
  
  public String totalUnrealised;
  
  /**
   * No getter derives one total from another. For example, the closing balance is not computed
   * from the opening balance plus invoices minus payments; each getter returns whatever was
   * stored.
   */
  public String getTotalClosingBalance() { return this.totalClosingBalance; }
  
  public String getTotalInvoice() { return this.totalInvoice; }
  
  public String getTotalOpenBalance() { return this.totalOpenBalance; }
  
  public String getTotalOutstanding() { return this.totalOutstanding; }
  
  public String getTotalPayment() { return this.totalPayment; }
  
  public String getTotalUnrealised() { return this.totalUnrealised; }
  
  public void setTotalClosingBalance(String totalClosingBalance) { this.totalClosingBalance = totalClosingBalance; }
  
  public void setTotalInvoice(String totalInvoice) { this.totalInvoice = totalInvoice; }
  
  public void setTotalOpenBalance(String totalOpenBalance) { this.totalOpenBalance = totalOpenBalance; }
  
  public void setTotalOutstanding(String totalOutstanding) { this.totalOutstanding = totalOutstanding; }
  
  public void setTotalPayment(String totalPayment) { this.totalPayment = totalPayment; }
  
  public void setTotalUnrealised(String totalUnrealised) { this.totalUnrealised = totalUnrealised; }
}
