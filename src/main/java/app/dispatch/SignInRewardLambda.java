/*
 * Stores the arguments of a sign-in reward dialog content call and replays them as a Function2 on
 * a Composer and an int. It routes to forwardSignInRewardDialogContentLambda0 for which 0 and to
 * forwardSignInRewardDialogContentLambda2 otherwise, and both get the same nine captured values in
 * the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SignInRewardLambda implements Function2 {
    public final int which;
    /**
     * The two amounts are boxed Long values and are passed on as they are, so a null is forwarded
     * to the target rather than turned into zero here.
     */
    public final Long rewardAmount;
    public final Long doubleAmount;
    public final SignInDoubleStatus status;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final String title;
    public final int changed;
    public final int defaults;

    /**
     * The three trailing ints map to changed, defaults and the selector, in that order. So (...,
     * 4, 0, 0) stores changed 4 and routes to the Lambda0 variant.
     */
    public SignInRewardLambda(Long rewardAmount, Long doubleAmount, SignInDoubleStatus status, boolean z, Function0 function0, Function0 function02, String title, int i, int i2, int i3) {
        this.which = i3;
        this.rewardAmount = rewardAmount;
        this.doubleAmount = doubleAmount;
        this.status = status;
        this.enabled = z;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.title = title;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.which) {
            case 0:
                return SignInRewardDialogKt.forwardSignInRewardDialogContentLambda0(this.rewardAmount, this.doubleAmount, this.status, this.enabled, this.onConfirm, this.onDismiss, this.title, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            default:
                return SignInRewardDialogKt.forwardSignInRewardDialogContentLambda2(this.rewardAmount, this.doubleAmount, this.status, this.enabled, this.onConfirm, this.onDismiss, this.title, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
