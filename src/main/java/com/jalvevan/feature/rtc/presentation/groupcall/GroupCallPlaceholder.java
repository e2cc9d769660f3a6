/*
 * Declares an empty abstract class with no members, so it cannot be instantiated.
 */
package com.jalvevan.feature.rtc.presentation.groupcall;

public abstract class GroupCallPlaceholder {}
