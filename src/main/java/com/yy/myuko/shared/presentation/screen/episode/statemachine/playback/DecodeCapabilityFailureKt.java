/*
 * Decides whether a playback error message points to a decoder capability failure, using fixed
 * substrings and a codec-string pattern.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class DecodeCapabilityFailureKt {
    /**
     * Case-insensitive, so "avc1.6e001f" matches as well as "AVC1.6E001F", while "avc1.64001F"
     * does not, because the two hex digits after the dot must be 6E, 7A or F4.
     */
    private static final Regex UnsupportedAvcProfileCodecs = new Regex("avc1\\.(6E|7A|F4)[0-9A-F]{4}", RegexOption.IGNORE_CASE);

    public static final boolean isDecodeCapabilityFailure(String message, boolean suppressed) {
        // The suppressed flag, a null message and a blank message such as "  " all return false
        // before any matching is done.
        if (suppressed || message == null || StringsKt.isBlank(message)) {
            return false;
        }
        // These substring checks are case-sensitive (ignoreCase is false), unlike the regex below.
        if (StringsKt.contains(message, "NO_EXCEEDS_CAPABILITIES", false) || StringsKt.contains(message, "NO_UNSUPPORTED_SUBTYPE", false) || StringsKt.contains(message, "unsupported size", false)) {
            return true;
        }
        // Both markers must appear somewhere in the message, in any order; "CONFIGURING" on its
        // own is not enough.
        if (StringsKt.contains(message, "CONFIGURING", false) && StringsKt.contains(message, "-22", false)) {
            return true;
        }
        // containsMatchIn finds the codec string anywhere in the message, so surrounding text does
        // not stop it from matching.
        return UnsupportedAvcProfileCodecs.containsMatchIn(message);
    }
}
