/*
 * No-argument callback that reads one value from a captured target, chosen by kind. Kinds 0 to 4
 * query a PagerState for scrolling, current page and offset, the settled page when idle, or page
 * size. Any other kind reads a player's playback state. The result comes back as Object, so
 * callers cast it to whatever the chosen helper yields.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull;

import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;

/** 按 kind 分派的无参回调（PagerState / 播放器）。 */
public final class NarrowFullSwitchingThunk implements Function0 {
    public final int kind;
    public final Object target;

    public NarrowFullSwitchingThunk(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NarrowFullLayoutKt$ShortDramaVerticalLayout$11$10$1.isPagerScrolling((PagerState) target);
            case 1:
                return NarrowFullLayoutKt$ShortDramaVerticalLayout$11$11$1.currentPageAndOffset((PagerState) target);
            case 2:
                return VerticalPagerEpisodeSyncKt$VerticalPagerEpisodeSyncEffect$2$1.isScrolling((PagerState) target);
            case 3:
                return VerticalPagerEpisodeSyncKt$VerticalPagerEpisodeSyncEffect$3$1.settledPageIfIdle((PagerState) target);
            case 4:
                return VerticalPagerEpisodeSyncKt$VerticalPagerEpisodeSyncEffect$4$1.pageSizeOf((PagerState) target);
            // Kinds 5 and up, or negative kinds, land here and need a MediampPlayer target.
            default:
                return VerticalPlayerContentKt$VerticalPlayerContent$16$1.playbackStateOf((MediampPlayer) target);
        }
    }
}
