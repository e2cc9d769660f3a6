/*
 * Holds int resource identifiers for the file path and network security XML resources.
 */
package com.jalvevan;

public final class R$xml {
  public static int file_paths = 0x7f150000;

  public static int network_security_config = 0x7f150001;

  private R$xml() {
  }
}
