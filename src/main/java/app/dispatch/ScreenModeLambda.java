/*
 * Passes a flow-redux builder and the captured screen mode state machine to one of four
 * configuration steps. These are the whole spec for branch 0, an in-state block for 1, an identity
 * enter effect for 2, and the press-back effect for any other value. The argument is cast to
 * whichever builder type the chosen branch expects.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeStateMachine;

import kotlin.jvm.functions.Function1;

public final class ScreenModeLambda implements Function1 {
    public final int branch;
    public final ScreenModeStateMachine machine;

    @Override
    public final Object invoke(Object p0) {
        switch (this.branch) {
            case 0: {
                // A builder of the wrong type for this branch throws ClassCastException here
                // rather than being ignored.
                return ScreenModeStateMachine.initializeSpec(this.machine, (FlowReduxBuilder) p0);
            }
            case 1: {
                ScreenModeStateMachine screenModeStateMachine = this.machine;
                return ScreenModeStateMachine.configureInState(screenModeStateMachine, (InStateBuilder) p0);
            }
            case 2: {
                return ScreenModeStateMachine.configureIdentityEnterEffect(this.machine, (IdentityBuilder) p0);
            }
            default: {
                return ScreenModeStateMachine.configurePressBackEffect(this.machine, (ConditionBuilder) p0);
            }
        }
    }

    /**
     * i becomes the branch. One state machine can be captured by several instances, each with a
     * different branch.
     */
    public ScreenModeLambda(ScreenModeStateMachine screenModeStateMachine, int i) {
        this.branch = i;
        this.machine = screenModeStateMachine;
    }
}
