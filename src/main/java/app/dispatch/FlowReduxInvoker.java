/*
 * Captures a flow-redux builder, a flow, an execution policy, a logger and a three-argument
 * handler. It exposes them as a one-argument function that forwards all five, plus its own
 * argument, to one of two static BaseBuilder methods. The method is fixed at construction by the
 * constructor overload: logger before handler selects b, and handler before logger selects c.
 */
package app.dispatch;

import com.freeletics.flowredux2.BaseBuilder;
import com.freeletics.flowredux2.ExecutionPolicy;
import com.freeletics.flowredux2.TaggedLogger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;

public final class FlowReduxInvoker implements Function1 {
    // Selects which builder method invoke() forwards to.
    public final int variant;
    public final BaseBuilder builder;
    public final Flow flow;
    public final ExecutionPolicy executionPolicy;
    public final TaggedLogger logger;
    public final Function3 handler;

    /**
     * Logger before handler fixes the selector at 0.
     */
    public FlowReduxInvoker(BaseBuilder builder, Flow flow, ExecutionPolicy executionPolicy, TaggedLogger logger, Function3 handler) {
        this.variant = 0;
        this.builder = builder;
        this.flow = flow;
        this.executionPolicy = executionPolicy;
        this.logger = logger;
        this.handler = handler;
    }

    /**
     * Handler before logger fixes the selector at 1, so swapping those two arguments at a call
     * site changes which BaseBuilder method runs.
     */
    public FlowReduxInvoker(BaseBuilder builder, Flow flow, ExecutionPolicy executionPolicy, Function3 handler, TaggedLogger logger) {
        this.variant = 1;
        this.builder = builder;
        this.flow = flow;
        this.executionPolicy = executionPolicy;
        this.handler = handler;
        this.logger = logger;
    }

    @Override
    public final Object invoke(Object object) {
        int variant = this.variant;
        Function3 handler = this.handler;
        TaggedLogger logger = this.logger;
        BaseBuilder builder = this.builder;
        Flow flow = this.flow;
        ExecutionPolicy executionPolicy = this.executionPolicy;
        switch (variant) {
            case 0:
                // The incoming argument is passed through uncast as the last parameter in both
                // branches.
                return BaseBuilder.b(builder, flow, executionPolicy, logger, handler, object);
            default:
                return BaseBuilder.c(builder, flow, executionPolicy, logger, handler, object);
        }
    }
}
