/*
 * Turns a captured Function1 callback and a captured boolean into a no-argument Function0, so a
 * caller can trigger the toggle later without supplying the value. invoke uses the variant to pick
 * one of twelve target methods and hands it the callback and the boolean. It returns the target's
 * result unchanged. Both fields are final and set once in a constructor, so repeated invocations
 * always pass the same pair.
 */
package app.dispatch;

import androidx.compose.material3.CheckboxKt;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;
import com.yy.myuko.shared.presentation.widget.ICheckboxKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Lambda implementation of Function0
 * onCheckedChange callback — wraps a Function1 sink together
 * with the captured `checked` Boolean. Called as a 0-arg
 * producer.
 *
 * Captured state:
 *   Function1       (slot 0)
 *   boolean         (slot 1)
 */
public final class CheckboxLambda implements Function0 {

    /**
     * Selects the target in invoke: values 0 to 10 have their own case, and anything else goes to
     * WideNormalLayoutKt.
     */
    public final int variant;

    public final Function1 onChange;

    /**
     * Fixed at construction and passed to the target on every call, so each distinct checked state
     * needs its own instance.
     */
    public final boolean checked;


    @Override
    public final Object invoke() {
        // The default branch is written first, but Java still tries the explicit cases before it,
        // so it only handles values outside 0 to 10, such as 11 or -1.
        switch (this.variant) {
            default -> {
                // Branches read the two fields in different orders; this has no effect, because
                // both are final fields and reading them has no side effects.
                boolean l1 = this.checked;
                Function1 l0 = this.onChange;
                return WideNormalLayoutKt.notifyToggle(l0, l1);
            }
            case 10 -> {
                boolean l1 = this.checked;
                Function1 l0 = this.onChange;
                return VerticalPlayerContentKt.notifyToggle(l0, l1);
            }
            case 9 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return VerticalMoreSettingsPanelKt.notifyToggle(l0, l1);
            }
            case 8 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return SearchHistoryKt.notifyToggle(l0, l1);
            }
            case 7 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return PlayerContentKt.notifyToggle(l0, l1);
            }
            case 6 -> {
                boolean l1 = this.checked;
                Function1 l0 = this.onChange;
                return NarrowNormalLayoutKt.notifyToggle(l0, l1);
            }
            case 5 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return ICheckboxKt.notifyToggle(l0, l1);
            }
            case 4 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return DarkModeScreenKt.notifyToggle(l0, l1);
            }
            case 3 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return DanmakuBlockedWordsContentKt.notifyToggle(l0, l1);
            }
            case 2 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return CommentInputComponentKt.notifyToggle(l0, l1);
            }
            case 1 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return CheckboxKt.a(l0, l1);
            }
            case 0 -> {
                Function1 l0 = this.onChange;
                boolean l1 = this.checked;
                return CheckboxKt.e(l0, l1);
            }
        }
    }

    /**
     * The two constructors set the same three fields and differ only in parameter order, so
     * callers can pass the callback and the boolean either way round; neither checks for a null
     * callback.
     */
    public CheckboxLambda(Function1 onCheckedChange, boolean checked, int variant) {
        this.variant = variant;
        this.onChange = onCheckedChange;
        this.checked = checked;
    }

    public CheckboxLambda(boolean checked, Function1 onCheckedChange, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.onChange = onCheckedChange;
    }
}
