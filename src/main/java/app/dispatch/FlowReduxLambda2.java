/*
 * Holds a flowredux BaseBuilder with a state selector, execution policy, logger and block. invoke
 * forwards these, plus its own argument, to one of two static BaseBuilder methods.
 */
package app.dispatch;

import com.freeletics.flowredux2.BaseBuilder;
import com.freeletics.flowredux2.ExecutionPolicy;
import com.freeletics.flowredux2.TaggedLogger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class FlowReduxLambda2 implements Function1 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final BaseBuilder builder;

  public final Function1 stateSelector;

  public final ExecutionPolicy executionPolicy;

  public final TaggedLogger logger;

  public final Function3 block;

  /**
   * Sets kind to 0; the last two parameters are logger, then block.
   */
  public FlowReduxLambda2(BaseBuilder builder, Function1 stateSelector, ExecutionPolicy executionPolicy, TaggedLogger logger, Function3 block) {
    this.kind = 0;
    this.builder = builder;
    this.stateSelector = stateSelector;
    this.executionPolicy = executionPolicy;
    this.logger = logger;
    this.block = block;
  }

  /**
   * Sets kind to 1 and takes block before logger. The argument order therefore picks both the
   * overload and the branch, though both constructors fill the same fields.
   */
  public FlowReduxLambda2(BaseBuilder builder, Function1 stateSelector, ExecutionPolicy executionPolicy, Function3 block, TaggedLogger logger) {
    this.kind = 1;
    this.builder = builder;
    this.stateSelector = stateSelector;
    this.executionPolicy = executionPolicy;
    this.block = block;
    this.logger = logger;
  }

  @Override
  public final Object invoke(Object p1) {
    switch (kind) {
      case 0: {
        // Both branches pass logger before block, whichever constructor built the instance.
        return BaseBuilder.d(builder, stateSelector, executionPolicy, logger, block, p1);
      }
      default: {
        return BaseBuilder.k(builder, stateSelector, executionPolicy, logger, block, p1);
      }
    }
  }
}
