/*
 * Holds one non-final int identifier for a layout in an uninstantiable class.
 */
package com.jalvevan.core.ui;

public final class R$layout {

    private R$layout() {
    }

    public static int jalvevan_player_controller_bottom = 2131558428;
}
