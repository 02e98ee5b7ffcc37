/*
 * Runs JavaScript text in QuickJS under a time limit and reports the outcome as a
 * JsExecutionResult rather than throwing. evaluate hands each script to a new single-thread
 * executor, waits up to the limit, then shuts that executor down. On the worker, a new runtime and
 * context are built, the optional host functions and two plugins are registered, any prelude is
 * prepended, and the result is turned into text. The EvaluationScope given to ScopedTimersPlugin
 * is closed before the context and runtime, and after that its pending timers no longer call into
 * JavaScript. close marks the runner closed, and later evaluate calls then fail at once.
 */
package com.yy.myuko.feature.loader

import android.util.Log
import com.quickjs.JSArray
import com.quickjs.JSContext
import com.quickjs.JSFunction
import com.quickjs.JSObject
import com.quickjs.JavaCallback
import com.quickjs.QuickJS
import com.yy.myuko.core.platform.LogRedact
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class JsRunner : AutoCloseable {
    private val evaluationScheduler: EvaluationScheduler = ThreadEvaluationScheduler

    private var legacyRuntime: QuickJS? = null
    private var legacyContext: JSContext? = null
    private var legacyScope: EvaluationScope? = null

    @Volatile
    private var closed = false

    fun evaluate(content: String, jsName: String, timeoutMs: Long, hb: Hb?): JsExecutionResult {
        if (timeoutMs <= 0) {
            return JsExecutionResult.Failure(JsExecutionFailure.InvalidTimeout, "执行时间上限必须大于零")
        }
        if (closed) {
            return JsExecutionResult.Failure(JsExecutionFailure.Closed, "执行器已关闭")
        }
        val executor = newEvaluationExecutor()
        val task = executor.submit<JsExecutionResult> { evaluateInIsolatedRuntime(content, jsName, hb) }
        return try {
            // Blocks the caller for at most timeoutMs while the script runs on the worker thread.
            task[timeoutMs, TimeUnit.MILLISECONDS]
        } catch (timeout: TimeoutException) {
            // cancel(true) interrupts the worker thread, and the caller gets a Timeout result
            // right away.
            task.cancel(true)
            JsExecutionResult.Failure(JsExecutionFailure.Timeout, "脚本执行超过 $timeoutMs 毫秒")
        } catch (error: InterruptedException) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up the caller's stack can still see it.
            Thread.currentThread().interrupt()
            task.cancel(true)
            JsExecutionResult.Failure(JsExecutionFailure.Timeout, error.message)
        } catch (error: ExecutionException) {
            // evaluateInIsolatedRuntime catches every Exception itself, so this branch only sees
            // throwables that are not Exceptions, such as Errors.
            JsExecutionResult.Failure(
                JsExecutionFailure.ExecutionError,
                error.cause?.let { it.message ?: it.javaClass.simpleName },
            )
        } finally {
            // Each call owns its executor, so shutting it down here releases that call's thread
            // whatever the outcome.
            executor.shutdownNow()
        }
    }

    /**
     * Builds a new runtime and context on every call, so no globals or timers carry over from one
     * evaluation to the next.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun evaluateInIsolatedRuntime(content: String, jsName: String, hb: Hb?): JsExecutionResult {
        val scope = EvaluationScope(evaluationScheduler)
        var runtime: QuickJS? = null
        var ctx: JSContext? = null
        try {
            runtime = QuickJS.createRuntimeWithEventQueue()
            ctx = configureContext(runtime.createContext(), scope, hb)
            val preludeText = hb?.prelude
            // For example, prelude "a" and content "b" become "a\nb"; a null or empty prelude
            // leaves content unchanged.
            val script = if (preludeText.isNullOrEmpty()) content else preludeText + "\n" + content
            val result = ctx.executeScript(script, jsName)
            return JsExecutionResult.Success(result.toText())
        } catch (error: Exception) {
            return JsExecutionResult.Failure(JsExecutionFailure.ExecutionError, error.message ?: error.javaClass.simpleName)
        } finally {
            // The scope is closed first so timer callbacks stop before the context goes away; the
            // nested finally still closes the runtime if closing the context throws.
            scope.close()
            try {
                ctx?.close()
            } finally {
                runtime?.close()
            }
        }
    }

    @Suppress("TooGenericCatch")
    private fun configureContext(ctx: JSContext, scope: EvaluationScope, hb: Hb?): JSContext {
        // Each function is registered as a global under fn.name, and it receives this runner so
        // its arguments can be read through readArgs.
        hb?.fns?.forEach { fn ->
            ctx.registerJavaMethod(JavaCallback { receiver, args -> invokeHandler(fn, this, receiver, args) }, fn.name)
        }
        ctx.addPlugin(JsPlugin())
        ctx.addPlugin(ScopedTimersPlugin(scope))
        return ctx
    }

    private fun newEvaluationExecutor(): ExecutorService =
        Executors.newSingleThreadExecutor { runnable -> createEvaluationThread(runnable) }

    @Suppress("TooGenericCatch")
    private fun readArgs(arr: JSArray?): List<String?> {
        if (arr == null) return emptyList()
        val result: MutableList<String?> = ArrayList(arr.length())
        // An element that cannot be stringified becomes null at its index, so the list always has
        // arr.length() entries; for example, [1, bad] gives ["1", null].
        for (i in 0..<arr.length()) {
            val v = try {
                arr[i]?.toString()
            } catch (error: Throwable) {
                null
            }
            result.add(v)
        }
        return result
    }

    override fun close() {
        val context: JSContext?
        val runtime: QuickJS?
        val scope: EvaluationScope?
        synchronized(this) {
            if (closed) {
                return
            }
            // Set under the monitor, so only the first close call goes on to release resources.
            closed = true
            context = legacyContext
            runtime = legacyRuntime
            scope = legacyScope
            legacyContext = null
            legacyRuntime = null
            legacyScope = null
        }

        scope?.close()

        try {
            context?.close()
        } finally {
            runtime?.close()
        }
    }

    /**
     * Arrays and objects become JSON text, and a null result becomes the text "null".
     */
    private fun Any?.toText(): String = when (this) {
        is JSArray -> toJSONArray().toString()
        is JSObject -> toJSONObject().toString()
        null -> "null"
        else -> toString()
    }

    /**
     * Tracks the timers scheduled during one evaluation so that close can cancel all of them that
     * are still pending.
     */
    class EvaluationScope(private val scheduler: EvaluationScheduler) {
        private val lock = Any()
        private val callbacks = LinkedHashSet<ScheduledEvaluation>()
        private var open = true

        fun schedule(callback: JSFunction?, delayMs: Long) {
            if (callback == null) {
                return
            }
            // Declared before it is assigned because the timer's own body removes the timer from
            // callbacks.
            lateinit var timer: ScheduledEvaluation
            timer = scheduler.schedule(delayMs) {
                // The callback runs under the lock so close() cannot interleave with it
                synchronized(lock) {
                    if (open) {
                        try {
                            // Errors thrown by the callback are logged and go no further, so one
                            // failing timer does not affect the others.
                            callback.call(null, null)
                        } catch (throwable: Throwable) {
                            Log.e(TAG, LogRedact.line("cb", throwable))
                        }
                    }
                    callbacks.remove(timer)
                }
            }
            // If the scope was closed after the timer was created, the timer is cancelled and
            // never started.
            synchronized(lock) {
                if (!open) {
                    timer.cancel()
                    return
                }
                callbacks.add(timer)
            }

            // Started only after registration, so the removal in the callback always finds the
            // timer.
            timer.start()
        }

        fun close() {
            // Taking the lock waits for any callback that is running to finish, and the cancels
            // happen after the lock is released.
            val active = synchronized(lock) {
                open = false
                callbacks.toList().also { callbacks.clear() }
            }
            active.forEach(ScheduledEvaluation::cancel)
        }
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        private fun invokeHandler(fn: HbFn, runner: JsRunner, caller: JSObject, args: JSArray): String? =
            try {
                // A cast failure or an exception from the handler makes the function return "{}"
                // to JavaScript.
                fn.handler(runner.readArgs(args)) as String?
            } catch (error: Throwable) {
                "{}"
            }

        private fun createEvaluationThread(runnable: Runnable): Thread =
            Thread(runnable, "mk-e").apply { isDaemon = true }

        private const val TAG = "mk"
    }
}
