/*
 * Holds the category content state machine and supplies the builder block for one of its states,
 * chosen by mode. Mode 2 receives the top-level FlowReduxBuilder, while every other mode receives
 * an InStateBuilder for a single state. The builder the caller passes must therefore match the
 * mode. Each branch returns the machine helper's result directly.
 */
package app.dispatch;

import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import kotlin.jvm.functions.Function1;

// Builder block of the category content state machine, chosen by mode.
public final class StateBuilderLambda implements Function1 {
    public final CategoryContentStateMachine machine;
    public final int mode;

    public StateBuilderLambda(CategoryContentStateMachine machine, int mode) {
        this.machine = machine;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        // The machine is passed first in every branch, and p1 second.
        switch (mode) {
            case 0:
                return CategoryContentStateMachine.loadFromError(machine, (InStateBuilder) p1);
            case 1:
                return CategoryContentStateMachine.enterRefreshing(machine, (InStateBuilder) p1);
            case 2:
                // Only this branch casts p1 to FlowReduxBuilder; all the others cast it to
                // InStateBuilder.
                return CategoryContentStateMachine.buildStateSpec(machine, (FlowReduxBuilder) p1);
            case 3:
                return CategoryContentStateMachine.configureContent(machine, (InStateBuilder) p1);
            case 4:
                return CategoryContentStateMachine.enterLoading(machine, (InStateBuilder) p1);
            case 5:
                return CategoryContentStateMachine.enterLoadingMore(machine, (InStateBuilder) p1);
            // Mode 6 and any unlisted mode load from idle.
            default:
                return CategoryContentStateMachine.loadFromIdle(machine, (InStateBuilder) p1);
        }
    }
}
