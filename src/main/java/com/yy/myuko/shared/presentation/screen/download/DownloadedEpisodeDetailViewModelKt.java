/*
 * Turns an incomplete-download marker into approximate-minutes text for the missing duration, or
 * an empty string when the marker yields no missing time.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.business.videodownload.IncompleteDownloadMarkerKt;

import kotlin.ranges.RangesKt;

public final class DownloadedEpisodeDetailViewModelKt {

    public static final String incompleteDurationSubText(String marker) {
        Long incompleteMissingMs = IncompleteDownloadMarkerKt.incompleteMissingMs(marker);
        if (incompleteMissingMs == null) {
            return "";
        }
        long missingMs = incompleteMissingMs.longValue();
        long msPerMinute = 60000;
        // Missing time rounded up to whole minutes, at least one minute
        long minutes = RangesKt.coerceAtLeast(((missingMs + msPerMinute) - 1) / msPerMinute, 1L);
        StringBuilder sb = new StringBuilder("约");
        sb.append(minutes);
        sb.append("分钟");
        return sb.toString();
    }
}
