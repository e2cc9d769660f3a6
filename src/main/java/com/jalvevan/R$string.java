/*
 * Holds the int resource identifier of the app name string.
 */
package com.jalvevan;

public final class R$string {
  public static int app_name = 0x7f120038;

  private R$string() {
  }
}
