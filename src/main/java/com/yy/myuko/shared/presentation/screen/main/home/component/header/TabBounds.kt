package com.yy.myuko.shared.presentation.screen.main.home.component.header

/** Where a channel tab sits in the scrolling row: its left edge and width, in pixels. */
data class TabBounds(val start: Float, val width: Float)
