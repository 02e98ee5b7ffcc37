// Stand-in for FlowRedux 2 (com.freeletics.flowredux2), written from this app's callers;
// only the members they use.
package com.freeletics.flowredux2

/** How a handler runs when a new action or flow value arrives while an earlier one is still running. */
enum class ExecutionPolicy {
    /** A new run cancels the one still running. */
    CancelPrevious,

    /** Runs are started at once and may overlap. */
    Unordered,

    /** Runs are queued and executed one after another. */
    Ordered,
}

/** Marks API that callers opt in to; the app opts in with `@OptIn(ExperimentalFlowReduxApi::class)`. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalFlowReduxApi
