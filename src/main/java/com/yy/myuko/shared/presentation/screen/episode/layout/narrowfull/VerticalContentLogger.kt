package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.core.platform.logger

/** Logger of the portrait layout: pager, pages and panel sizes. */
internal val VerticalLayoutLogger = logger("VerticalPlayerDebug")

/** Logger for the portrait player pages' content (mount and dispose of the video). */
internal val VerticalContentLogger = logger("VerticalPlayerContent")
