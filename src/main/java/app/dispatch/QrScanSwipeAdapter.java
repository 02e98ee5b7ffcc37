/*
 * Captures every argument of one of two composable calls so it can be replayed with a Composer and
 * an int; the constructor used fixes outerId. Field names follow one call and do not fit the
 * other. host holds a Function1 for the scanner but the SwipeToDismissBoxState for the swipe box,
 * and the two Function slots change type in the same way.
 */
package app.dispatch;

import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.qrscan.QrScanner_androidKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// 扫码界面与滑动删除组件共用的重组回调；构造函数决定 outerId。
public final class QrScanSwipeAdapter implements Function2 {
    public final int outerId;
    /**
     * Typed Object because its type differs by branch. invoke casts it back, so a mismatch
     * surfaces as ClassCastException only when invoke runs.
     */
    public final Object host;
    public final Modifier modifier;
    public final Function backgroundContent;
    /**
     * dirty and defaultMask are carried through untouched to whichever call runs.
     */
    public final int dirty;
    public final int defaultMask;
    public final boolean enabled;
    public final boolean interactive;
    public final boolean clipping;
    public final Function onDismiss;

    /**
     * Parameter order here is the scanner's argument order, which invoke reproduces; host is the
     * third argument, not the first.
     */
    public QrScanSwipeAdapter(Modifier modifier, boolean enabled, Function1 host, Function0 backgroundContent, boolean clipping, Function1 onDismiss, boolean interactive, int dirty, int defaultMask) {
        this.outerId = 0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.host = host;
        this.backgroundContent = backgroundContent;
        this.clipping = clipping;
        this.onDismiss = onDismiss;
        this.interactive = interactive;
        this.dirty = dirty;
        this.defaultMask = defaultMask;
    }

    /**
     * Here host comes first and onDismiss second, matching the order passed to
     * SwipeToDismissBoxKt.i in the default branch.
     */
    public QrScanSwipeAdapter(SwipeToDismissBoxState host, Function3 onDismiss, Modifier modifier, boolean enabled, boolean clipping, boolean interactive, Function3 backgroundContent, int dirty, int defaultMask) {
        this.outerId = 1;
        this.host = host;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.enabled = enabled;
        this.clipping = clipping;
        this.interactive = interactive;
        this.backgroundContent = backgroundContent;
        this.dirty = dirty;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.outerId) {
            case 0:
                return QrScanner_androidKt.recomposeQrScanner(this.modifier, this.enabled, (Function1) this.host, (Function0) this.backgroundContent, this.clipping, (Function1) this.onDismiss, this.interactive, this.dirty, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            default:
                return SwipeToDismissBoxKt.i((SwipeToDismissBoxState) this.host, (Function3) this.onDismiss, this.modifier, this.enabled, this.clipping, this.interactive, (Function3) this.backgroundContent, this.dirty, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
