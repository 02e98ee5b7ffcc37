/*
 * Exposes PlaybackStateMachine's static spec builders as Function1 values for the FlowRedux DSL,
 * so one class stands for twenty-six builder lambdas. Each instance captures the machine and a
 * kind, and invoke casts the single builder argument to the type that kind's function takes, then
 * returns that function's result.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;

import kotlin.jvm.functions.Function1;

public final class PlaybackStateMachineDispatch implements Function1 {
    /**
     * Values 0 to 24 each select one named builder. 25 and every other value, including negatives,
     * fall to attachErrorState.
     */
    public final int kind;
    public final PlaybackStateMachine machine;

    /**
     * The machine is passed as the first argument of every builder call, so each instance is tied
     * to one machine and one builder.
     */
    public PlaybackStateMachineDispatch(PlaybackStateMachine machine, int kind) {
        this.kind =kind;
        this.machine = machine;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return PlaybackStateMachine.conditionForPlaying(machine, (ConditionBuilder) arg);
            case 1:
                return PlaybackStateMachine.buildLineSwitchIdentity(machine, (IdentityBuilder) arg);
            case 2:
                return PlaybackStateMachine.configureCondition(machine, (ConditionBuilder) arg);
            case 3:
                return PlaybackStateMachine.playingStateSpec(machine, (InStateBuilder) arg);
            case 4:
                return PlaybackStateMachine.preparingStateSpec(machine, (InStateBuilder) arg);
            case 5:
                return PlaybackStateMachine.attachPlaybackStateSpec(machine, (InStateBuilder) arg);
            case 6:
                return PlaybackStateMachine.preparingIdentitySpec(machine, (IdentityBuilder) arg);
            case 7:
                return PlaybackStateMachine.configureIdentityChanges(machine, (IdentityBuilder) arg);
            case 8:
                return PlaybackStateMachine.playingBufferCondition(machine, (ConditionBuilder) arg);
            case 9:
                return PlaybackStateMachine.playingCondition(machine, (ConditionBuilder) arg);
            case 10:
                return PlaybackStateMachine.playingSwitchCondition(machine, (ConditionBuilder) arg);
            case 11:
                return PlaybackStateMachine.attachInitialStateSpec(machine, (InStateBuilder) arg);
            case 12:
                return PlaybackStateMachine.playingSpecCondition(machine, (ConditionBuilder) arg);
            case 13:
                return PlaybackStateMachine.buildPlayingCondition(machine, (ConditionBuilder) arg);
            case 14:
                return PlaybackStateMachine.attachIdleSpec(machine, (InStateBuilder) arg);
            case 15:
                return PlaybackStateMachine.playingSwitchIdentitySpec(machine, (IdentityBuilder) arg);
            case 16:
                return PlaybackStateMachine.configurePlayingIdentity(machine, (IdentityBuilder) arg);
            case 17:
                return PlaybackStateMachine.playingIdentityChangeSpec(machine, (IdentityBuilder) arg);
            case 18:
                return PlaybackStateMachine.playingQualitySpec(machine, (IdentityBuilder) arg);
            case 19:
                return PlaybackStateMachine.playingSpecIdentityBuilder(machine, (IdentityBuilder) arg);
            case 20:
                return PlaybackStateMachine.configureInState(machine, (InStateBuilder) arg);
            case 21:
                return PlaybackStateMachine.attachAdRequiredSpec(machine, (InStateBuilder) arg);
            case 22:
                return PlaybackStateMachine.buildWatchAdState(machine, (InStateBuilder) arg);
            case 23:
                return PlaybackStateMachine.configureSpec(machine, (FlowReduxBuilder) arg);
            case 24:
                return PlaybackStateMachine.buildRevalidationState(machine, (InStateBuilder) arg);
            default:
                return PlaybackStateMachine.attachErrorState(machine, (InStateBuilder) arg);
        }
    }
}
