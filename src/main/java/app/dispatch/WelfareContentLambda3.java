/*
 * Captures the arguments of a welfare content composable so that Compose can call it again with a
 * Composer and an int. invoke passes the eight stored values and two changed ints, followed by the
 * call-time Composer and unboxed int, to restartWelfareContent or restartWelfareContentAlternate
 * depending on classId.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WelfareContentLambda3 implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    public final WelfareState state;
    public final Function1 onAction;
    public final Function0 onClick;
    public final Function0 onBack;
    public final float alpha;
    /**
     * showBanner and isVisible are adjacent booleans in both the constructor and the call, so
     * swapping them compiles but hands them to the target in swapped places.
     */
    public final boolean showBanner;
    public final boolean isVisible;
    public final Function1 onSelect;
    /**
     * Copied once at construction and reused on every invoke, with changed1 passed before
     * changed2.
     */
    public final int changed1;
    public final int changed2;

    public WelfareContentLambda3 (
            WelfareState state,
            Function1 onAction,
            Function0 onClick,
            Function0 onBack,
            float alpha,
            boolean showBanner,
            boolean isVisible,
            Function1 onSelect,
            int changed1,
            int changed2,
            int classId
    ) {
        this.classId = classId;
        this.state = state;
        this.onAction = onAction;
        this.onClick = onClick;
        this.onBack = onBack;
        this.alpha = alpha;
        this.showBanner = showBanner;
        this.isVisible = isVisible;
        this.onSelect = onSelect;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches pass the same arguments in the same order, and only the target differs:
        // classId 0 picks restartWelfareContent and any other value picks the alternate. A null
        // second argument throws NullPointerException when unboxed.
        switch (classId) {
            case 0:
                return WelfareContentKt.restartWelfareContent(
                        state,
                        onAction,
                        onClick,
                        onBack,
                        alpha,
                        showBanner,
                        isVisible,
                        onSelect,
                        changed1,
                        changed2,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
            default:
                return WelfareContentKt.restartWelfareContentAlternate(
                        state,
                        onAction,
                        onClick,
                        onBack,
                        alpha,
                        showBanner,
                        isVisible,
                        onSelect,
                        changed1,
                        changed2,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
        }
    }
}
