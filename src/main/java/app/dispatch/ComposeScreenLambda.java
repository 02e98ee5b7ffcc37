/*
 * Holds the arguments for one of two composable calls, a DatePickerKt function or the skin detail
 * content, and replays them when Compose invokes it with a Composer and an integer flag word. Each
 * constructor fixes kind itself, 0 for the Modifier/DatePickerColors form and 1 for the
 * SkinStoreState form, so the stored field set always matches the branch invoke takes. The subject
 * and colors fields are typed Object because they hold different types per kind.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared lambda class; kind selects which composable body runs.
public final class ComposeScreenLambda implements Function2 {
    public final int kind;
    public final int flags;
    public final Object subject;
    public final boolean enabled;
    public final boolean selected;
    public final boolean active;
    public final String label;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    /**
     * Holds DatePickerColors for kind 0 but a Function1 for kind 1, so the field name does not
     * describe the second form.
     */
    public final Object colors;

    public ComposeScreenLambda(Modifier subject, boolean enabled, boolean selected, boolean active, String label, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, DatePickerColors colors, int flags) {
        this.kind = 0;
        this.subject = subject;
        this.enabled = enabled;
        this.selected = selected;
        this.active = active;
        this.label = label;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.colors = colors;
        this.flags = flags;
    }

    /**
     * The label comes first here, matching its first position in the skin detail call.
     */
    public ComposeScreenLambda(String label, SkinStoreState subject, boolean enabled, boolean selected, boolean active, Function1 colors, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, int flags) {
        this.kind = 1;
        this.label = label;
        this.subject = subject;
        this.enabled = enabled;
        this.selected = selected;
        this.active = active;
        this.colors = colors;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return DatePickerKt.p((Modifier) this.subject, this.enabled, this.selected, this.active, this.label, this.onFirstAction, this.onSecondAction, this.onThirdAction, (DatePickerColors) this.colors, this.flags, (Composer) p1, ((Integer) p2).intValue());
            // Only kind 1 reaches here from the constructors, but any non-zero kind would also
            // take this branch.
            default:
                return SkinDetailScreenKt.callSkinDetailContent(this.label, (SkinStoreState) this.subject, this.enabled, this.selected, this.active, (Function1) this.colors, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.flags, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
