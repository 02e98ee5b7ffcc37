/*
 * One Comparator type that stands for many orderings. The mode is set once in the constructor and,
 * being final, stays fixed for the instance's life; each compare casts both arguments to the type
 * that mode expects and defers to that type's own static comparison. Sorting a collection with an
 * instance whose mode does not match the element type fails with ClassCastException on the first
 * comparison.
 */
package app.dispatch;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.compose.foundation.lazy.layout.AndroidPrefetchScheduler;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItem;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItemKt;
import androidx.compose.foundation.lazy.layout.PriorityTask;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics;
import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.yy.myuko.shared.data.notice.local.PopupNoticeSettingsKt;
import com.yy.myuko.shared.domain.notice.model.PopupNotice;
import com.yy.myuko.shared.domain.notice.usecase.SelectPopupNoticesUseCaseKt;

import java.util.Comparator;

import kotlin.Pair;

/** Shared comparator; {@code mode} selects which ordering is applied. */
public final class SortComparator2 implements Comparator {
    public final int mode;

    public SortComparator2(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Whether the result is consistent with equals, and whether it is antisymmetric and
        // transitive, depends entirely on the delegated function for the mode.
        switch (mode) {
            case 0: return AndroidPrefetchScheduler.a((PriorityTask) left, (PriorityTask) right);
            case 1: return BaseTrackSelection.a((Format) left, (Format) right);
            case 2: return BaseUrlExclusionList.a((BaseUrl) left, (BaseUrl) right);
            // Both arguments must be boxed Integers; a null element throws here or inside the
            // callee.
            case 3: return DefaultTrackSelector.e((Integer) left, (Integer) right);
            case 4: return HlsMediaPlaylist.Interstitial.a((HlsMediaPlaylist.ClientDefinedAttribute) left,
                    (HlsMediaPlaylist.ClientDefinedAttribute) right);
            case 5: return LayoutIntrinsics.a((Pair) left, (Pair) right);
            case 6: return LayoutNode.a((LayoutNode) left, (LayoutNode) right);
            case 7: return LazyLayoutMeasuredItemKt.a((LazyLayoutMeasuredItem) left, (LazyLayoutMeasuredItem) right);
            case 8: return LeastRecentlyUsedCacheEvictor.a((CacheSpan) left, (CacheSpan) right);
            case 9: return OptionsBundle.a((Config.Option) left, (Config.Option) right);
            // Modes 10 and 11 compare the same PopupNotice type through two separate functions in
            // different classes, so the two modes may order the same list differently.
            case 10: return PopupNoticeSettingsKt.comparePopupNotices((PopupNotice) left, (PopupNotice) right);
            case 11: return SelectPopupNoticesUseCaseKt.comparePopupNotices((PopupNotice) left, (PopupNotice) right);
            case 12: return SlowMotionData.Segment.a((SlowMotionData.Segment) left, (SlowMotionData.Segment) right);
            // Double.compareTo gives a total order: NaN sorts above every other value, including
            // positive infinity, and -0.0 sorts below 0.0. Sorting 1.0, NaN, -0.0 and 0.0
            // therefore yields -0.0, 0.0, 1.0, NaN.
            case 13: return ((Double) left).compareTo((Double) right);
            // Every mode from 14 upward, and any negative mode, reaches this branch and expects
            // BaseAdUnit elements.
            default: return com.sigmob.sdk.base.common.h.b((BaseAdUnit) left, (BaseAdUnit) right);
        }
    }
}
