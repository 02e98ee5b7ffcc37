/*
 * Stores the arguments of one of four composable calls and replays the chosen one with a Composer
 * and a change mask. Each constructor fixes its own case: 0 for the calendar state content, 1 for
 * the calendar actions, 2 for a report reason grid item and 3 for the load-layout text. The three
 * Object fields hold a different kind of value in each case, and invoke() casts them back in the
 * order its target expects. The boolean, the float and the two int masks stay in the same fields
 * across all cases.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarFirstContentTrace;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGridKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final float density;
    public final boolean enabledFlag;
    public final int sizeA;
    public final int sizeB;
    /**
     * Holds the CalendarFirstContentTrace in case 0, the second Function0 in case 1, the Modifier
     * in case 2 and the Function2 text colour in case 3.
     */
    public final Object traceArg;
    /**
     * Holds the CalendarState, the first Function0, the ReportReason or the String, for cases 0 to
     * 3 in that order.
     */
    public final Object primaryArg;
    /**
     * Holds a Function1 in cases 0 and 1, a Function0 in case 2 and the TextStyle in case 3.
     */
    public final Object callback;

    public ScreenContentLambda2(CalendarState state, Function1 callback, boolean enabledFlag, float density, CalendarFirstContentTrace trace, int sizeA, int sizeB) {
        this.caseIndex = 0;
        this.primaryArg = state;
        this.callback = callback;
        this.enabledFlag = enabledFlag;
        this.density = density;
        this.traceArg = trace;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * primary and secondary reach the target as its second and third arguments, after the
     * Function1 callback.
     */
    public ScreenContentLambda2(Function1 callback, Function0 primary, Function0 secondary, boolean enabledFlag, float density, int sizeA, int sizeB) {
        this.caseIndex = 1;
        this.callback = callback;
        this.primaryArg = primary;
        this.traceArg = secondary;
        this.enabledFlag = enabledFlag;
        this.density = density;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    public ScreenContentLambda2(ReportReason reportReason, boolean enabledFlag, Function0 callback, Modifier modifier, float density, int sizeA, int sizeB) {
        this.caseIndex = 2;
        this.primaryArg = reportReason;
        this.enabledFlag = enabledFlag;
        this.callback = callback;
        this.traceArg = modifier;
        this.density = density;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * textStyle is stored in callback and textColor in traceArg; case 3 of invoke() reads them
     * back as the third and fifth arguments, with density between them.
     */
    public ScreenContentLambda2(String text, boolean enabledFlag, TextStyle textStyle, float density, Function2 textColor, int sizeA, int sizeB) {
        this.caseIndex = 3;
        this.primaryArg = text;
        this.enabledFlag = enabledFlag;
        this.callback = textStyle;
        this.density = density;
        this.traceArg = textColor;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.caseIndex) {
            case 0:
                return CalendarScreenKt.CalendarStateContentRecompose((CalendarState) this.primaryArg, (Function1) this.callback, this.enabledFlag, this.density, (CalendarFirstContentTrace) this.traceArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return CalendarScreenKt.CalendarActionsRecompose((Function1) this.callback, (Function0) this.primaryArg, (Function0) this.traceArg, this.enabledFlag, this.density, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                // The Modifier is held in traceArg, which invoke() casts back as the fourth
                // argument.
                return DanmakuReportReasonGridKt.ReportReasonItemRecompose((ReportReason) this.primaryArg, this.enabledFlag, (Function0) this.callback, (Modifier) this.traceArg, this.density, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            default:
                return VerticalPullTLoadLayoutKt.LoadLayoutTextRecompose((String) this.primaryArg, this.enabledFlag, (TextStyle) this.callback, this.density, (Function2) this.traceArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
