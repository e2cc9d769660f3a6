package com.jalvevan.navigation

// Page count for the contacts pager.
internal object ContactsPagerInitialPage : () -> Int {
  /**
   * Always returns 2. As a singleton object, every caller gets the same function instance.
   */
  override fun invoke(): Int = 2
}
