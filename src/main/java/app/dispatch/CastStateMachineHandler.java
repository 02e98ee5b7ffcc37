/*
 * Gathers eight one-argument callbacks used while building a cast state machine into one
 * Function1. Each instance holds a CastStateMachineSpec and a kind, and invoke casts its single
 * argument to the type the selected CastStateMachineSpec method takes, then calls that method with
 * the spec first. Kinds 0 to 6 each name one method, and every other value reaches
 * discoverySignalsFlow.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.screen.cast.CastStateMachineSpec;

import kotlin.jvm.functions.Function1;

/**
 * CastStateMachineSpec 的 Function1 汇总：按 kind 把参数与 spec 一起交给对应的静态方法。
 */
public final class CastStateMachineHandler implements Function1 {

	public final int kind;
	public final CastStateMachineSpec spec;

	public CastStateMachineHandler(CastStateMachineSpec spec, int kind) {
		this.kind = kind;
		this.spec = spec;
	}

	@Override
	public final Object invoke(Object byteArray) {
		// The parameter called byteArray is the generic callback argument, and its real type
		// depends on kind. For example, kind 1 needs a FlowReduxBuilder, kind 3 a
		// ConditionBuilder, and kind 5 and the default branch a CastState; a mismatch throws
		// ClassCastException inside that branch.
		switch (kind) {
			case 0: return CastStateMachineSpec.initializeMachine(spec, (FlowReduxStateMachineFactory) byteArray);
			case 1: return CastStateMachineSpec.defineInStateSpec(spec, (FlowReduxBuilder) byteArray);
			case 2: return CastStateMachineSpec.defineInStateActions(spec, (InStateBuilder) byteArray);
			case 3: return CastStateMachineSpec.defineConnectedEnterEffect(spec, (ConditionBuilder) byteArray);
			case 4: return CastStateMachineSpec.defineSearchSessionCondition(spec, (ConditionBuilder) byteArray);
			case 5: return CastStateMachineSpec.localNetworkFlow(spec, (CastState) byteArray);
			case 6: return CastStateMachineSpec.collectDiscoverySignals(spec, (IdentityBuilder) byteArray);
			default: return CastStateMachineSpec.discoverySignalsFlow(spec, (CastState) byteArray);
		}
	}
}
