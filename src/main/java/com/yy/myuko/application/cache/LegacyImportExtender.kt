/*
 * Starts a background import once Koin reaches its running phase and cancels it when Koin stops.
 * doRunning opens an IO scope on a SupervisorJob and passes the boot context and this extender to
 * runLegacyImport; doStopping cancels that scope's Job.
 */
package com.yy.myuko.application.cache

import co.touchlab.kermit.Logger

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger

import app.dispatch.createIoScope
import app.dispatch.getExceptionSimpleName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

/**
 * Koin Running 阶段触发旧版缓存数据 import。
 */
class LegacyImportExtender : KoinLifecycleExtender {
    /**
     * Set by doRunning and reset to null by doStopping, so a second stop does nothing.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val s = createIoScope(SupervisorJob())
        scope = s
        s.launch { runLegacyImport(context = context, scope = this@LegacyImportExtender) }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    /**
     * Koin lookup or creation errors share one fixed text; any other error falls back from its
     * message to its simple class name to "unknown".
     */
    fun logFailure(e: Throwable) {
        val msg = when (e) {
            is NoDefinitionFoundException, is InstanceCreationException -> "DI 依赖未就绪"
            else -> e.message ?: getExceptionSimpleName(e) ?: "unknown"
        }
        logger.w(e) { "LegacyImport failed: $msg" }
    }

    companion object {
        private val logger: Logger = logger("LegacyImport")
    }
}
