/*
 * Holds int resource identifiers for the app theme and its splash theme.
 */
package com.jalvevan;

public final class R$style {
  public static int Theme_JalveVan = 0x7f130141;

  public static int Theme_JalveVan_Splash = 0x7f130142;

  private R$style() {
  }
}
