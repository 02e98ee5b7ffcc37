/*
 * Configuration blocks for a FlowRedux state machine. Kind 0 receives the top-level
 * FlowReduxBuilder, while kinds 1 to 3 each receive an InStateBuilder for one state. Each is
 * forwarded with the captured machine to its static counterpart on CaptchaStateMachine.
 */
package app.dispatch;

import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.domain.challenge.CaptchaStateMachine;

import kotlin.jvm.functions.Function1;

/**
 * Bodies delegate to the bridge methods on {@link CaptchaStateMachine}.
 */
public final class CaptchaFlowLambda implements Function1 {

    public final int kind;
    public final CaptchaStateMachine machine;

    public CaptchaFlowLambda(CaptchaStateMachine machine, int kind) {
        this.kind = kind;
        this.machine = machine;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must match kind: a FlowReduxBuilder for kind 0, an InStateBuilder for every
        // other value. Otherwise the cast throws ClassCastException before the machine is touched.
        switch (kind) {
            case 0:  return CaptchaStateMachine.configureSpec(machine, (FlowReduxBuilder) p1);
            case 1:  return CaptchaStateMachine.onLoadingEnter(machine, (InStateBuilder) p1);
            case 2:  return CaptchaStateMachine.onVerifyingEnter(machine, (InStateBuilder) p1);
            default: return CaptchaStateMachine.onReloadingEnter(machine, (InStateBuilder) p1);
        }
    }
}
