// Stand-in for FlowRedux 2 (com.freeletics.flowredux2), written from this app's callers;
// only the members they use.
package com.freeletics.flowredux2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Describes a state machine: its initial state ([initializeWith]) and its handlers ([spec]).
 * [launchIn] starts one.
 */
open class FlowReduxStateMachineFactory<S : Any, A : Any> {
    internal var flowReduxInitialState: (() -> S)? = null
    private var flowReduxSpec: (FlowReduxBuilder<S, A>.() -> Unit)? = null

    /** Sets the handlers of the machines this factory starts. */
    fun spec(block: FlowReduxBuilder<S, A>.() -> Unit) {
        flowReduxSpec = block
    }

    /** Starts a machine in [scope]; it runs until [scope] is cancelled. */
    fun launchIn(scope: CoroutineScope): FlowReduxStateMachine<S, A> {
        val root = Node { ACTIVE }
        // The spec runs first: some specs call initializeWith inside it.
        flowReduxSpec?.invoke(FlowReduxBuilder(root))
        val initial = checkNotNull(flowReduxInitialState) { "initializeWith was not called" }()
        return FlowReduxStateMachine(scope, initial, root)
    }
}

/** Sets the state a machine starts in; [initialState] is called each time one is launched. */
fun <S : Any, A : Any> FlowReduxStateMachineFactory<S, A>.initializeWith(initialState: () -> S) {
    flowReduxInitialState = initialState
}

/** A running machine: [state] holds the current state, [dispatch] feeds it actions. */
class FlowReduxStateMachine<S : Any, A : Any> internal constructor(
    parentScope: CoroutineScope,
    initial: S,
    private val root: Node,
) {
    private val job = Job(parentScope.coroutineContext[Job])
    internal val scope = CoroutineScope(parentScope.coroutineContext + job)
    private val mutableState = MutableStateFlow(initial)
    private val actions = Channel<A>(Channel.UNLIMITED)
    private val mutex = Mutex()
    @Volatile
    private var current: S = initial
    private val runs = LinkedHashMap<Node, NodeRun>()

    val state: StateFlow<S> = mutableState.asStateFlow()

    init {
        // Held while the first blocks start: their coroutines may run on other threads at once, and
        // their changes wait for this reconcile to finish with runs.
        mutex.tryLock()
        try {
            reconcile()
        } finally {
            mutex.unlock()
        }
        scope.launch {
            for (action in actions) {
                mutex.withLock {
                    for (run in runs.values.toList()) run.deliver(action, current)
                }
            }
        }
    }

    /** Queues [action]; actions are handled in the order they are dispatched. */
    fun dispatch(action: A) {
        actions.trySend(action)
    }

    /** Applies [change] to the current state, unless [run]'s block has been left meanwhile. */
    internal suspend fun apply(run: NodeRun, change: ChangedState<*>) {
        mutex.withLock {
            if (runs[run.node] !== run || !run.job.isActive) return
            @Suppress("UNCHECKED_CAST")
            val next = change.reduce(current) as S? ?: return
            current = next
            mutableState.value = next
            reconcile()
        }
    }

    /** The current state, or null once [run]'s block has been left. */
    internal suspend fun snapshotFor(run: NodeRun): Any? =
        mutex.withLock { if (runs[run.node] === run && run.job.isActive) current else null }

    /** Starts the blocks the current state enters and stops (or restarts) the ones it leaves. */
    private fun reconcile() {
        for (child in root.children) visit(child, null)
    }

    private fun visit(node: Node, parent: NodeRun?) {
        val key = node.keyOf(current)
        val run = runs[node]
        if (run != null && key !== INACTIVE && run.key == key) {
            for (child in node.children) visit(child, run)
            return
        }
        if (run != null) stop(node)
        if (key === INACTIVE) return
        val started = NodeRun(this, node, key, current, parent?.job ?: job)
        runs[node] = started
        for (starter in node.starters) starter(started)
        for (child in node.children) visit(child, started)
    }

    private fun stop(node: Node) {
        runs.remove(node)?.job?.cancel()
        for (child in node.children) stop(child)
    }
}

internal val ACTIVE = Any()
internal val INACTIVE = Any()

/** One block of a spec; [keyOf] tells for a state whether the block is active (and its identity). */
@PublishedApi
internal class Node(val keyOf: (state: Any) -> Any?) {
    val children = ArrayList<Node>()
    val actionHandlers = ArrayList<ActionHandler>()
    val starters = ArrayList<(NodeRun) -> Unit>()

    fun child(keyOf: (state: Any) -> Any?): Node = Node(keyOf).also { children += it }
}

internal class ActionHandler(
    val accepts: (action: Any) -> Boolean,
    val executionPolicy: ExecutionPolicy,
    val run: suspend (snapshot: Any, action: Any) -> ChangedState<*>?,
)

/** A block while it is active: its coroutines run in [scope] and are cancelled when it is left. */
internal class NodeRun(
    private val machine: FlowReduxStateMachine<*, *>,
    val node: Node,
    val key: Any?,
    val entryState: Any,
    parentJob: Job,
) {
    val job = Job(parentJob)
    val scope = CoroutineScope(machine.scope.coroutineContext + job)
    val forwarders = ArrayList<(action: Any) -> Unit>()
    private val running = HashMap<ActionHandler, Job>()
    private val queues = HashMap<ActionHandler, Channel<Any>>()

    fun deliver(action: Any, snapshot: Any) {
        for (handler in node.actionHandlers) {
            if (!handler.accepts(action)) continue
            when (handler.executionPolicy) {
                ExecutionPolicy.CancelPrevious -> {
                    running[handler]?.cancel()
                    running[handler] = launchChange(snapshot) { handler.run(it, action) }
                }
                ExecutionPolicy.Unordered -> launchChange(snapshot) { handler.run(it, action) }
                ExecutionPolicy.Ordered -> queues.getOrPut(handler) {
                    Channel<Any>(Channel.UNLIMITED).also { queue ->
                        scope.launch {
                            for (queued in queue) handle({ current, _: Unit -> handler.run(current, queued) }, Unit)
                        }
                    }
                }.trySend(action)
            }
        }
        for (forward in forwarders) forward(action)
    }

    /** Runs [block] with the state at entry and applies the change it returns. */
    fun launchChange(block: suspend (snapshot: Any) -> ChangedState<*>?): Job = launchChange(entryState, block)

    private fun launchChange(snapshot: Any, block: suspend (snapshot: Any) -> ChangedState<*>?): Job =
        scope.launch { block(snapshot)?.let { machine.apply(this@NodeRun, it) } }

    /** Collects [flow] while the block is active; [block] gets the state current at each value. */
    fun <T> collect(flow: Flow<T>, executionPolicy: ExecutionPolicy, block: suspend (snapshot: Any, value: T) -> ChangedState<*>?) {
        scope.launch {
            when (executionPolicy) {
                ExecutionPolicy.CancelPrevious -> flow.collectLatest { value -> handle(block, value) }
                ExecutionPolicy.Ordered -> flow.collect { value -> handle(block, value) }
                ExecutionPolicy.Unordered -> flow.collect { value -> launch { handle(block, value) } }
            }
        }
    }

    /** Runs [block] with the state current now (skipped if the block was left) and applies its change. */
    private suspend fun <T> handle(block: suspend (snapshot: Any, value: T) -> ChangedState<*>?, value: T) {
        val snapshot = machine.snapshotFor(this) ?: return
        block(snapshot, value)?.let { machine.apply(this, it) }
    }
}
