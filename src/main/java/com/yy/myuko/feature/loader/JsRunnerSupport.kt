package com.yy.myuko.feature.loader

import com.quickjs.JSContext
import com.quickjs.JSFunction
import com.quickjs.Plugin
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Why an evaluation gave no result. */
enum class JsExecutionFailure { InvalidTimeout, Closed, Timeout, ExecutionError }

/** Host bindings for one evaluation: a [prelude] run before the script and Java [fns] callable from it. */
class Hb(val prelude: String? = null, val fns: List<HbFn> = emptyList())

/** A global function [name] whose [handler] receives the call's arguments as text. */
class HbFn(val name: String, val handler: (List<String?>) -> Any?)

/** A timer created by an [EvaluationScheduler]; nothing runs before [start]. */
interface ScheduledEvaluation {
    fun start()
    fun cancel()
}

/** Creates timers for script callbacks. */
interface EvaluationScheduler {
    fun schedule(delayMs: Long, action: () -> Unit): ScheduledEvaluation
}

/** Runs timers on one shared daemon thread. */
object ThreadEvaluationScheduler : EvaluationScheduler {
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "mk-t").apply { isDaemon = true } }

    override fun schedule(delayMs: Long, action: () -> Unit): ScheduledEvaluation = object : ScheduledEvaluation {
        @Volatile private var future: ScheduledFuture<*>? = null
        @Volatile private var cancelled = false

        override fun start() {
            if (!cancelled) future = executor.schedule({ action() }, delayMs.coerceAtLeast(0L), TimeUnit.MILLISECONDS)
        }

        override fun cancel() {
            cancelled = true
            future?.cancel(false)
        }
    }
}

/** Script helpers of the app (none beyond what the engine has). */
internal class JsPlugin : Plugin()

/** `setTimeout(fn, ms)` bound to [scope], so timers end with the evaluation. */
internal class ScopedTimersPlugin(private val scope: JsRunner.EvaluationScope) : Plugin() {
    override fun setup(context: JSContext) {
        context.registerJavaMethod({ _, args ->
            scope.schedule(args[0] as? JSFunction, (args[1] as? Number)?.toLong() ?: 0L)
            null
        }, "setTimeout")
    }
}
