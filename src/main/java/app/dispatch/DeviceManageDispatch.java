/*
 * Turns DeviceManageViewModel's static state-machine builder functions into Function1 values for
 * the FlowRedux builder DSL. Each instance captures the view model and a kind, and invoke casts
 * the builder argument to the type that kind's function expects and returns that function's
 * result.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;

import kotlin.jvm.functions.Function1;

public final class DeviceManageDispatch implements Function1 {
    public final int kind;
    public final DeviceManageViewModel model;

    public DeviceManageDispatch(DeviceManageViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    /**
     * Kinds 0 to 4 and the default take a ConditionBuilder, kind 5 takes a FlowReduxBuilder and
     * kind 6 an InStateBuilder; passing the wrong builder throws ClassCastException. Any value
     * outside 0 to 6 runs configureSendPrimaryCode.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return DeviceManageViewModel.enterPrimaryVerifyState(this.model, (ConditionBuilder) arg);
            case 1:
                return DeviceManageViewModel.enterLoadingState(this.model, (ConditionBuilder) arg);
            case 2:
                return DeviceManageViewModel.enterPendingDeleteState(this.model, (ConditionBuilder) arg);
            case 3:
                return DeviceManageViewModel.enterPendingRenameState(this.model, (ConditionBuilder) arg);
            case 4:
                return DeviceManageViewModel.enterPendingEmailGate(this.model, (ConditionBuilder) arg);
            case 5:
                return DeviceManageViewModel.configureStates(this.model, (FlowReduxBuilder) arg);
            case 6:
                return DeviceManageViewModel.configureInState(this.model, (InStateBuilder) arg);
            default:
                return DeviceManageViewModel.configureSendPrimaryCode(this.model, (ConditionBuilder) arg);
        }
    }
}
