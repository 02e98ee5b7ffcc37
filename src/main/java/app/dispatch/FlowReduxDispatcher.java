/*
 * Binds a FlowRedux BaseBuilder, a TaggedLogger and a Function2 into a one-argument function that
 * forwards its input to one of two static BaseBuilder helpers. The constructor used fixes the
 * route. The overload taking the action before the logger sets selector 0 and routes to j. The
 * overload taking the logger before the action sets selector 1 and routes to h.
 */
package app.dispatch;

import com.freeletics.flowredux2.BaseBuilder;
import com.freeletics.flowredux2.TaggedLogger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlowReduxDispatcher implements Function1 {
    public final int selector;
    public final BaseBuilder builder;
    public final TaggedLogger logger;
    public final Function2 action;

    public FlowReduxDispatcher(BaseBuilder builder, Function2 action, TaggedLogger logger) {
        selector = 0;
        this.builder = builder;
        this.action = action;
        this.logger = logger;
    }

    public FlowReduxDispatcher(BaseBuilder builder, TaggedLogger logger, Function2 action) {
        selector = 1;
        this.builder = builder;
        this.logger = logger;
        this.action = action;
    }

    @Override
    public final Object invoke(Object input) {
        switch (selector) {
            case 0: {
                Function2 action = this.action;
                TaggedLogger logger = this.logger;
                // Both branches pass builder, logger, action and input in the same order; only the
                // target helper differs.
                return BaseBuilder.j(builder, logger, action, input);
            }
            default: {
                TaggedLogger logger = this.logger;
                Function2 action = this.action;
                return BaseBuilder.h(builder, logger, action, input);
            }
        }
    }
}
