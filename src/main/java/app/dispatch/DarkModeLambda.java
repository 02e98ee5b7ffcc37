/*
 * Unboxes a Boolean argument and passes it, together with the captured view model and captured
 * flag, to either the dark-mode dispatcher or the follow-system dispatcher, returning that
 * dispatcher's result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeViewModel;

import kotlin.jvm.functions.Function1;

public final class DarkModeLambda implements Function1 {
    public final int branch;
    public final DarkModeViewModel viewModel;
    public final boolean checked;

    @Override
    public final Object invoke(Object p0) {
        int i = this.branch;
        // Unboxing happens before the branch check, so a null or non-Boolean argument throws for
        // both branches.
        boolean booleanValue = (Boolean) p0;
        switch (i) {
            case 0:
                return DarkModeScreenKt.dispatchSetDarkMode(this.viewModel, this.checked, booleanValue);
            default:
                return DarkModeScreenKt.dispatchSetFollowSystem(this.viewModel, this.checked, booleanValue);
        }
    }

    /**
     * i is the branch: 0 selects the dark-mode dispatcher and any other value selects
     * follow-system.
     */
    public DarkModeLambda(DarkModeViewModel darkModeViewModel, boolean z, int i) {
        this.branch = i;
        this.viewModel = darkModeViewModel;
        this.checked = z;
    }
}
