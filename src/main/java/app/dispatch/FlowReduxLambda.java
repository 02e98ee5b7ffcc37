/*
 * Captures a BaseBuilder, KClass, ExecutionPolicy, TaggedLogger and Function3, and when called
 * with one argument passes all five plus that argument to BaseBuilder.f or BaseBuilder.a.
 */
package app.dispatch;

import com.freeletics.flowredux2.BaseBuilder;
import com.freeletics.flowredux2.ExecutionPolicy;
import com.freeletics.flowredux2.TaggedLogger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KClass;

// 按 method_id 分发到对应的函数
public final class FlowReduxLambda implements Function1 {
    public final int method_id;
    public final BaseBuilder BaseBuilder;
    public final ExecutionPolicy ExecutionPolicy;
    public final Function3 Function3;
    public final KClass KClass;
    public final TaggedLogger TaggedLogger;

    /**
     * Both constructors take the same five types and differ only in whether Function3 comes before
     * or after TaggedLogger; that order alone decides method_id, 0 here and 1 below, so swapping
     * the two arguments at a call site switches the target.
     */
    public FlowReduxLambda(BaseBuilder BaseBuilder, KClass KClass, ExecutionPolicy ExecutionPolicy, Function3 Function3, TaggedLogger TaggedLogger) {
        this.method_id = 0;
        this.BaseBuilder = BaseBuilder;
        this.KClass = KClass;
        this.ExecutionPolicy = ExecutionPolicy;
        this.Function3 = Function3;
        this.TaggedLogger = TaggedLogger;
    }

    public FlowReduxLambda(BaseBuilder BaseBuilder, KClass KClass, ExecutionPolicy ExecutionPolicy, TaggedLogger TaggedLogger, Function3 Function3) {
        this.method_id = 1;
        this.BaseBuilder = BaseBuilder;
        this.KClass = KClass;
        this.ExecutionPolicy = ExecutionPolicy;
        this.TaggedLogger = TaggedLogger;
        this.Function3 = Function3;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                // Both branches pass TaggedLogger before Function3 whichever constructor was used,
                // and p1 goes through uncast.
                return BaseBuilder.f(BaseBuilder, KClass, ExecutionPolicy, TaggedLogger, Function3, p1);
            default:
                return BaseBuilder.a(BaseBuilder, KClass, ExecutionPolicy, TaggedLogger, Function3, p1);
        }
    }
}
