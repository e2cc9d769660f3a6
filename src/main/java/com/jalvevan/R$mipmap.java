/*
 * Holds int resource identifiers for the launcher icon, square and round.
 */
package com.jalvevan;

public final class R$mipmap {
  public static int ic_launcher = 0x7f0f0000;

  public static int ic_launcher_round = 0x7f0f0001;

  private R$mipmap() {
  }
}
