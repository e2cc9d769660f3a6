/*
 * Holds int resource identifiers for the app's two color resources.
 */
package com.jalvevan;

public final class R$color {
  public static int splash_background = 0x7f0600be;

  public static int splash_icon_background = 0x7f0600bf;

  private R$color() {
  }
}
