package com.yy.myuko.shared.presentation.screen.episode.model

/**
 * One quality of an episode as the screen shows it: its code (e.g. "1080P"), display label, and
 * the membership it needs. Codes compare without case.
 */
data class VideoQualityUi(
    val code: String,
    val label: String,
    val isVipOnly: Boolean = false,
    val requiredLevelId: String? = null,
) {
    /** The name shown for this quality: its label, or its code when the label is blank. */
    val display: String
        get() = label.ifBlank { code }

    fun sameCodeAs(other: VideoQualityUi): Boolean = code.equals(other.code, ignoreCase = true)
}
