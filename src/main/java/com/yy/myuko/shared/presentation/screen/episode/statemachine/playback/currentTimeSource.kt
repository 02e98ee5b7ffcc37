/*
 * Holds a reference to the platform currentTimeMillis, so the clock is read again on each
 * invocation.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.platform.currentTimeMillis

internal val currentTimeSource: () -> Long = ::currentTimeMillis
