/*
 * Binds a SendCodeStateStateMachine to one of two FlowRedux setup callbacks. Kind 0 hands a
 * FlowReduxBuilder to initSpec, and any other kind hands an InStateBuilder to onEnterSending.
 */
package app.dispatch;

import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeStateStateMachine;

import kotlin.jvm.functions.Function1;

public final class SendCodeStateDispatch implements Function1 {
    public final int kind;
    public final SendCodeStateStateMachine machine;

    public SendCodeStateDispatch(SendCodeStateStateMachine machine, int kind) {
        this.kind = kind;
        this.machine = machine;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return SendCodeStateStateMachine.initSpec(machine, (FlowReduxBuilder) value);
            default:
                // The argument must be an InStateBuilder; passing the top-level builder here
                // throws ClassCastException.
                return SendCodeStateStateMachine.onEnterSending(machine, (InStateBuilder) value);
        }
    }
}
