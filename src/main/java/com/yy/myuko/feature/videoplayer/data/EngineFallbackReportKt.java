package com.yy.myuko.feature.videoplayer.data;

import kotlin.text.StringsKt;

public final class EngineFallbackReportKt {
    // Replaces separators and line breaks with spaces, then trims.
    static final String sanitized(String str) {
        // Only the two ends are trimmed; inner runs of spaces stay as they are.
        return StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, ';', ' ', false), '=', ' ', false), '\n', ' ', false), '\r', ' ', false)).toString();
    }
}
