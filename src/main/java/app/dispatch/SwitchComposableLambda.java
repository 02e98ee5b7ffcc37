/*
 * Packs the captured arguments of six different composable calls into one Function2, so that a
 * single class can stand in for each of them. Every constructor fixes caseIndex and stores its
 * values in the shared untyped slots arg1 to arg3, plus flag and changed. Later, invoke receives a
 * Composer and a boxed Integer. It casts the slots back to the types that constructor accepted and
 * forwards everything to the matching target. The slot a constructor writes and the slot its case
 * reads must stay in step, or invoke fails with ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Lambdas dispatched by composable-lambda switch: {@code caseIndex} selects the composable variant.
 */
public final class SwitchComposableLambda implements Function2 {

    /**
     * Set only by the constructors, to a value from 0 through 5; invoke uses it to decide how to
     * cast the three slots.
     */
    public final int caseIndex;
    /**
     * The three slots hold different types per case, so only the constructor that filled them
     * gives them meaning; for instance, arg1 is a Modifier in case 0 but a List in case 1.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Passed to every target, but its position varies: first in case 0, second in cases 1, 2 and
     * 4, and fourth in cases 3 and 5.
     */
    public final boolean flag;
    /**
     * Captured at construction and passed just before the Composer; it is kept apart from the int
     * that arrives as invoke's second argument, which is passed last.
     */
    public final int changed;

    /**
     * Each constructor is selected by its distinct parameter types and fixes its own caseIndex;
     * here the Modifier goes to arg1 and the two functions to arg2 and arg3.
     */
    public SwitchComposableLambda(boolean flag, Function0 arg2, Function0 arg3, Modifier arg1, int changed) {
        this.caseIndex = 0;
        this.flag = flag;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.changed = changed;
    }

    /**
     * The List goes to arg1, the BindsValue to arg2 and the PagerState to arg3, matching the casts
     * in case 1.
     */
    public SwitchComposableLambda(BindsValue arg2, boolean flag, PagerState arg3, List arg1, int changed) {
        this.caseIndex = 1;
        this.arg2 = arg2;
        this.flag = flag;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.changed = changed;
    }

    /**
     * The String is stored in arg3, not arg1; case 2 reads it back from there.
     */
    public SwitchComposableLambda(String arg3, boolean flag, Function1 arg1, Function0 arg2, int changed) {
        this.caseIndex = 2;
        this.arg3 = arg3;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.changed = changed;
    }

    /**
     * The icon goes to arg3 and the label to arg1, which is the reverse of how case 4 stores its
     * String.
     */
    public SwitchComposableLambda(ImageVector arg3, String arg1, Function0 arg2, boolean flag, int changed) {
        this.caseIndex = 3;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * The String goes to arg1 and the two Function0 values to arg2 and arg3, in parameter order.
     */
    public SwitchComposableLambda(String arg1, boolean flag, Function0 arg2, Function0 arg3, int changed) {
        this.caseIndex = 4;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.changed = changed;
    }

    /**
     * The only constructor that yields caseIndex 5, which invoke handles in its default branch.
     */
    public SwitchComposableLambda(Modifier arg1, AnalogTimePickerState arg2, TimePickerColors arg3, boolean flag, int changed) {
        this.caseIndex = 5;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.flag = flag;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        // Every branch casts firstArg to Composer and unboxes secondArg, so a null second argument
        // throws NullPointerException before the target runs. For example, new
        // SwitchComposableLambda("Title", true, a, b, 1) has caseIndex 4, and invoke(composer, 0)
        // calls invokeSheetHeader("Title", true, a, b, 1, composer, 0).
        switch (this.caseIndex) {
            case 0 -> {
                Function0 firstAction = (Function0) this.arg2;
                Function0 secondAction = (Function0) this.arg3;
                Modifier modifier = (Modifier) this.arg1;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return ExchangeBottomSheetKt.loadFailedContent(this.flag, firstAction, secondAction, modifier, this.changed, composer, changed);
            }
            case 1 -> {
                BindsValue binds = (BindsValue) this.arg2;
                PagerState pagerState = (PagerState) this.arg3;
                List items = (List) this.arg1;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return HomeScaffoldKt.updateHomeHeaderBinds(binds, this.flag, pagerState, items, this.changed, composer, changed);
            }
            case 2 -> {
                String text = (String) this.arg3;
                Function1 onChange = (Function1) this.arg1;
                Function0 action = (Function0) this.arg2;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return InviteScreenKt.showBindInviteCodeSection(text, this.flag, onChange, action, this.changed, composer, changed);
            }
            case 3 -> {
                ImageVector icon = (ImageVector) this.arg3;
                String label = (String) this.arg1;
                Function0 onClick = (Function0) this.arg2;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return MePageKt.showToolboxItem(icon, label, onClick, this.flag, this.changed, composer, changed);
            }
            case 4 -> {
                String title = (String) this.arg1;
                Function0 firstAction = (Function0) this.arg2;
                Function0 secondAction = (Function0) this.arg3;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return ProfileEditScreenKt.invokeSheetHeader(title, this.flag, firstAction, secondAction, this.changed, composer, changed);
            }
            // Reached for caseIndex 5. No constructor produces any value outside 0 to 5.
            default -> {
                Modifier modifier = (Modifier) this.arg1;
                AnalogTimePickerState state = (AnalogTimePickerState) this.arg2;
                TimePickerColors colors = (TimePickerColors) this.arg3;
                Composer composer = (Composer) firstArg;
                int changed = ((Integer) secondArg).intValue();
                return TimePickerKt.q(modifier, state, colors, this.flag, this.changed, composer, changed);
            }
        }
    }
}
