/*
 * Exposes one of two forget-password screen actions as a Kotlin Function0 bound to a captured
 * ForgetPasswordViewModel. Kind 0 forwards the view model to sendCaptchaAction, and any other kind
 * forwards it to submitAction; the helper's result is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;

import kotlin.jvm.functions.Function0;

public final class ForgetPasswordAction implements Function0 {
    // selects which action invoke() runs
    public final int kind;
    public final ForgetPasswordViewModel viewModel;

    public ForgetPasswordAction(ForgetPasswordViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return ForgetPasswordScreenKt.sendCaptchaAction(this.viewModel);
            }
            // Every kind other than 0, negatives included, takes this branch.
            default: {
                return ForgetPasswordScreenKt.submitAction(this.viewModel);
            }
        }
    }
}
