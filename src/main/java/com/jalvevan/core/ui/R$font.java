/*
 * Holds one non-final int identifier, iconfont, in an uninstantiable class.
 */
package com.jalvevan.core.ui;

public final class R$font {

    private R$font() {
    }

    public static int iconfont = 2131296256;
}
