/*
 * Holds one int and a selector; invoke passes the int and the given input to one of two static
 * view-model functions and returns their result.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights;

import kotlin.jvm.functions.Function1;

/** Update chosen by {@code kind}; applies a captured number to its input. */
public final class IntStateUpdate implements Function1 {
    public final int kind;
    public final int value;

    public IntStateUpdate(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object state) {
        int value = this.value;
        // Kind 0 expects a DownloadConcurrencyRights rather than a screen state; every other kind
        // expects DownloadSelectState.
        switch(this.kind) {
            case 0: {
                return CachingEpisodeDetailViewModel$selectDownloadConcurrency$3.a(value, ((DownloadConcurrencyRights)state));
            }
            default: {
                return DownloadSelectViewModel$refreshQuotaAndCacheList$2.a(value, ((DownloadSelectState)state));
            }
        }
    }
}
