/*
 * Carries one termination reason row as six text fields, each public and also reachable through a
 * getter and setter.
 */
package com.braleria.properties.gettersetters;

public class TerminationReasons {
  /**
   * Every field starts as an empty string, so the getters return "" rather than null unless a
   * setter was passed null.
   */
  public String MANDT = "";
  
  public String NTREASON = "";
  
  public String SPRAS = "";
  
  public String total = "";
  
  public String XNTREASON = "";
  
  public String XSNTREASON = "";
  
  public String getMANDT() { return this.MANDT; }
  
  public String getNTREASON() { return this.NTREASON; }
  
  public String getSPRAS() { return this.SPRAS; }
  
  public String getTotal() { return this.total; }
  
  public String getXNTREASON() { return this.XNTREASON; }
  
  public String getXSNTREASON() { return this.XSNTREASON; }
  
  /**
   * Each setter writes its argument straight to the uppercase field with the matching name.
   */
  public void setMANDT(String mandt) { this.MANDT = mandt; }
  
  public void setNTREASON(String ntReason) { this.NTREASON = ntReason; }
  
  public void setSPRAS(String spras) { this.SPRAS = spras; }
  
  public void setTotal(String total) { this.total = total; }
  
  public void setXNTREASON(String xntReason) { this.XNTREASON = xntReason; }
  
  public void setXSNTREASON(String xsntReason) { this.XSNTREASON = xsntReason; }
}
