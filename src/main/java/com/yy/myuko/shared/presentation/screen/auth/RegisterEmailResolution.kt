package com.yy.myuko.shared.presentation.screen.auth

/**
 * Result of [resolveRegisterEmail]: no input, a typed suffix that is not offered, or a usable
 * email.
 */
sealed interface RegisterEmailResolution {
    data object Empty : RegisterEmailResolution

    data object UnsupportedSuffix : RegisterEmailResolution

    /**
     * [fullEmail] is the address to use. [selectedSuffixIndex] is the offered suffix the user typed
     * (null when the selected suffix was appended), and [localPartLocked] tells that the input
     * carried its own suffix.
     */
    data class Ready(
        val fullEmail: String,
        val localPart: String,
        val selectedSuffixIndex: Int?,
        val localPartLocked: Boolean,
    ) : RegisterEmailResolution {
        val email: String get() = fullEmail
        val suffixIndex: Int? get() = selectedSuffixIndex
        val emailPrefix: String get() = localPart
        val hasExplicitSuffix: Boolean get() = localPartLocked
    }
}
