/*
 * Builds a delete-failure message by placing the given count between a fixed prefix and suffix.
 */
package com.yy.myuko.shared.presentation.screen.download;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class CacheDeleteCopy {

    public static final CacheDeleteCopy INSTANCE = new CacheDeleteCopy();

    private CacheDeleteCopy() {
    }

    public final String deleteFailedMessage(int count) {
        // The prefix ends and the suffix starts with a space, so count 3 gives prefix + " 3 " +
        // suffix; zero and negative counts are printed as given.
        StringBuilder sb = new StringBuilder("\u8fd8\u6709 ");
        sb.append(count);
        sb.append(" \u4e2a\u6ca1\u5220\u6389");
        return sb.toString();
    }
}
