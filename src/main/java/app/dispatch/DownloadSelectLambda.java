/*
 * Captures a DownloadSelectState, a callback and a change mask. When invoked with a Composer and
 * an int, it calls one of three DownloadSelectScreenKt composables with those values, chosen by
 * which.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DownloadSelectLambda implements Function2 {
    public final int which;
    public final DownloadSelectState state;
    public final Function1 callback;
    public final int changed;

    /**
     * The argument order differs from the field order: the third int is the mask and the fourth is
     * the selector. So new DownloadSelectLambda(s, cb, 5, 1) stores changed 5 and calls
     * invokeDownloadBottomBarComposable.
     */
    public DownloadSelectLambda(DownloadSelectState downloadSelectState, Function1 function1, int i, int i2) {
        this.which = i2;
        this.state = downloadSelectState;
        this.callback = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // The int is unboxed once before the switch, so a null or non-Integer p1 fails before any
        // target is chosen.
        int intValue = ((Integer) p1).intValue();
        switch (this.which) {
            case 0:
                return DownloadSelectScreenKt.downloadSelectScreenContent(this.state, this.callback, this.changed, (Composer) p0, intValue);
            case 1:
                return DownloadSelectScreenKt.invokeDownloadBottomBarComposable(this.state, this.callback, this.changed, (Composer) p0, intValue);
            default:
                return DownloadSelectScreenKt.invokeSourceBarComposable(this.state, this.callback, this.changed, (Composer) p0, intValue);
        }
    }
}
