/*
 * Holds a single static int under a layout name, in a class that cannot be instantiated.
 */
package com.jalvevan.feature;

public final class R$layout {
    public static int layout_floating_call = 2131558442;

    private R$layout() {
    }
}
