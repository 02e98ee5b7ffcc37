/*
 * Holds two strings and uses them for one of two unrelated calls. Variant 0 passes them to
 * logSkippedForceClose with a close reason and probe result. Every other variant passes them to
 * renderLoadMoreButton with a Composer and change mask.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.ad.AdCloseProbeResult;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;

import kotlin.jvm.functions.Function2;

/**
 * 广告渲染宿主的关闭探测回调与 LoadMoreButton 重组 lambda 的分发器。
 */
public final class AdRenderLoadMoreDispatcher implements Function2 {

    public final int variant;
    public final String first;
    public final String second;

    public AdRenderLoadMoreDispatcher(String first, String second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The meaning of p1 and p2 depends entirely on the variant: a String and an
        // AdCloseProbeResult for 0, a Composer and a boxed Integer otherwise. A mismatch raises
        // ClassCastException.
        switch (variant) {
            case 0: {
                String reason = (String) p1;
                AdCloseProbeResult probe = (AdCloseProbeResult) p2;
                return AdSdkRenderHostKt.logSkippedForceClose(first, second, reason, probe);
            }
            default: {
                Composer composer = (Composer) p1;
                // In both branches the captured first and second strings come before the call-site
                // arguments. A null mask would throw during unboxing.
                int changed = ((Integer) p2).intValue();
                return LoadMoreButtonKt.renderLoadMoreButton(first, second, composer, changed);
            }
        }
    }
}
