/*
 * A no-argument function that, on invoke, hands the captured callback and task to one of two
 * notification functions: kind 0 for the primary action and any other kind for the secondary one.
 * Both values are fixed at construction.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.welfare.model.WelfareTask;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WelfareTaskAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final WelfareTask task;

    public WelfareTaskAction(Function1 function1, WelfareTask welfareTask, int kind) {
        this.kind = kind;
        this.callback = function1;
        this.task = welfareTask;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WelfareContentKt.notifyTaskAction(this.callback, this.task);
            default:
                return WelfareContentKt.notifyTaskSecondaryAction(this.callback, this.task);
        }
    }
}
