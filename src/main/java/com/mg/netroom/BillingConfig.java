/*
 * Shared constants naming billing partners and a testing-account tag, with CURRENT_PARTNER
 * selecting which partner identifier is active.
 */
package com.mg.netroom;

public interface BillingConfig {
  public static final String PARTNER_ID_SUNDAY = "SUNDAY";
  public static final String PARTNER_ID_PCCW = "PCCW";
  public static final String PARTNER_ID_SMARTONE = "SMARTONE";
  public static final String PARTNER_ID_H3G = "H3G";
  public static final String PARTNER_ID_NEW_WORLD = "NEW_WORLD";
  public static final String PARTNER_ID_PEOPLES = "PEOPLES";
  public static final String PARTNER_ID_CSL = "CSL";
  public static final String PARTNER_ID_RINGTONES = "RINGTONES";
  public static final String PARTNER_ID_RESERVE = "RESERVE";
  
 /**
  * Any class that reads this sees it as the active partner, so switching partners means pointing
  * it at another identifier above.
  */
 public static final String CURRENT_PARTNER = PARTNER_ID_RESERVE;
 public static final String TESTING_ACCOUNT_TAB = "TESTING_ACCOUNT";

  
}
