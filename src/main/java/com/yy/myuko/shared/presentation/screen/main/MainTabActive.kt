package com.yy.myuko.shared.presentation.screen.main

import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the main tab that holds this content is the one shown. A page kept alive behind another
 * tab reads false; content outside the main tabs reads the default, true.
 */
val LocalMainTabActive = compositionLocalOf { true }
