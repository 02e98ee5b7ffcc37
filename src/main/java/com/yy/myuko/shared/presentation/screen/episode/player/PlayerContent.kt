package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

private val FullscreenBlockedWordsBackdropBlurRadius = 5.dp

/**
 * Logs are tagged "PlayRetryTrace"; filter by that, not the property name.
 */
private val PlayerRetryTraceLogger: Logger = logger("PlayRetryTrace")
