/*
 * Holds int resource identifiers for drawables, such as launcher, notification and splash images,
 * so code can pass a drawable by its identifier.
 */
package com.jalvevan;

public final class R$drawable {
  public static int ic_launcher_foreground = 0x7f0800cd;

  public static int ic_notification = 0x7f0800d1;

  public static int push = 0x7f08012f;

  public static int push_small = 0x7f080130;

  public static int splash_background = 0x7f080131;

  public static int splash_icon_figma = 0x7f080132;

  public static int splash_icon_transparent = 0x7f080133;

  public static int splash_logo = 0x7f080134;

  public static int splash_logo_center = 0x7f080135;

  private R$drawable() {
  }
}
