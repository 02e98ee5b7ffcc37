/*
 * Holds one DownloadQuota and a selector; invoke passes the quota and a DownloadSelectState to one
 * of two static functions and returns their result.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.shared.domain.download.model.DownloadQuota;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies a captured quota to the current state. */
public final class QuotaStateUpdate implements Function1 {
    public final int kind;
    public final DownloadQuota quota;

    public QuotaStateUpdate(DownloadQuota quota, int kind) {
        this.kind = kind;
        this.quota = quota;
    }

    @Override
    public final Object invoke(Object state) {
        DownloadQuota quota = this.quota;
        // Kind 0 picks the first function; every other value, negatives included, picks the
        // second.
        switch(this.kind) {
            case 0: {
                return DownloadSelectViewModel$21$2.a(quota, ((DownloadSelectState)state));
            }
            default: {
                return DownloadSelectViewModel$refreshQuota$2.a(quota, ((DownloadSelectState)state));
            }
        }
    }
}
