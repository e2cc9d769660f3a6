/*
 * Empty abstract class with no members, usable only as a type.
 */
package com.jalvevan;

public abstract class MarkerJuliet {
}
