/*
 * Resolves what the user typed into a registration email. Empty input after trimming gives Empty.
 * Input without '@' becomes a full address by appending the chosen suffix. An address the user
 * typed in full must end in one of the allowed suffixes, and its local part is then locked.
 */
package com.yy.myuko.shared.presentation.screen.auth

fun resolveRegisterEmail(
    rawInput: String,
    emailSuffixes: List<String>,
    suffixIndex: Int,
): RegisterEmailResolution {
    val trimmed = rawInput.trim()
    if (trimmed.isEmpty()) return RegisterEmailResolution.Empty

    val atIndex = trimmed.indexOf('@')
    if (atIndex < 0) {
        // An out-of-range suffixIndex gives an empty suffix, so the trimmed text alone becomes
        // fullEmail.
        val selectedSuffix = emailSuffixes.getOrNull(suffixIndex).orEmpty()
        return RegisterEmailResolution.Ready(
            fullEmail = trimmed + selectedSuffix,
            localPart = trimmed,
            selectedSuffixIndex = null,
            localPartLocked = false,
        )
    }

    val suffix = trimmed.substring(atIndex)
    val matchedSuffixIndex = emailSuffixes.indexOfFirst { it.equals(suffix, ignoreCase = true) }
    if (matchedSuffixIndex < 0) return RegisterEmailResolution.UnsupportedSuffix

    return RegisterEmailResolution.Ready(
        fullEmail = trimmed,
        localPart = trimmed.substring(0, atIndex),
        selectedSuffixIndex = matchedSuffixIndex,
        localPartLocked = true,
    )
}
