/*
 * Treats lifecycle states from STARTED upward as showing animated images.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.lifecycle.Lifecycle

fun Lifecycle.State.showsAnimatedImages(): Boolean = isAtLeast(Lifecycle.State.STARTED)
