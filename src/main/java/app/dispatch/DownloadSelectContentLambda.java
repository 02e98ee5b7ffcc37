/*
 * Holds a status, modifier, flag and two ints captured at construction, and on each invoke passes
 * them, with the incoming Composer and int, to one of two composable functions in
 * DownloadSelectScreenKt chosen by variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;

import kotlin.jvm.functions.Function2;

// 按 variant 转发到 DownloadSelectScreenKt 中对应的组合函数。
public final class DownloadSelectContentLambda implements Function2 {
    public final EpisodeDownloadStatus status;
    public final Modifier modifier;
    public final boolean flag;
    public final int changed;
    public final int defaults;
    /**
     * Only 0 selects downloadStatusBadge; every other value, negatives included, selects
     * downloadStatusIndicator.
     */
    public final int variant;

    public DownloadSelectContentLambda(EpisodeDownloadStatus episodeDownloadStatus, Modifier modifier, boolean flag, int changed, int defaults, int variant) {
        this.status = episodeDownloadStatus;
        this.modifier = modifier;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument must be a non-null Integer: null throws NullPointerException
                // on unboxing, and any other type throws ClassCastException at the cast.
                int intValue = ((Integer) obj2).intValue();
                // Only the Composer and the unboxed int come from the caller; the captured values
                // keep their constructor order.
                return DownloadSelectScreenKt.downloadStatusBadge(this.status, this.modifier, this.flag, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return DownloadSelectScreenKt.downloadStatusIndicator(this.status, this.modifier, this.flag, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
