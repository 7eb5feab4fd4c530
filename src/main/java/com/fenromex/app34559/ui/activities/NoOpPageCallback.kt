package com.fenromex.app34559.ui.activities

import androidx.viewpager2.widget.ViewPager2

/** Page change callback without any handlers. */
class NoOpPageCallback : ViewPager2.OnPageChangeCallback()
