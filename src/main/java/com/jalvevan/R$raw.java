/*
 * Holds the int resource identifier of a single raw resource.
 */
package com.jalvevan;

public final class R$raw {
  public static int keep = 0x7f110002;

  private R$raw() {
  }
}
