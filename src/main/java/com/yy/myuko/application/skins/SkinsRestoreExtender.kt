/*
 * Restores and refreshes skin data when the boot reaches its running stage, and tears that work
 * down on stopping. doRunning records either the foreground job or its own scope. doStopping
 * cancels whichever is set and clears both, so the next running stage starts with nothing left
 * over.
 */
package com.yy.myuko.application.skins

import androidx.lifecycle.LifecycleOwner
import arrow.core.Either
import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.application.common.launchReliableOnForeground
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.error.InstanceCreationException
import org.koin.core.error.NoDefinitionFoundException

private val log = logger("SkinsRestore")

/**
 * RUNNING 阶段恢复并刷新皮肤数据：有 LifecycleOwner 与上报 scope 时在前台可靠执行，
 * 否则在自建 scope 中执行一次。
 */
class SkinsRestoreExtender : KoinLifecycleExtender {

	// 前台可靠路径启动的任务，doStopping 时 cancel
	private var job: Job? = null

	// 缺少 LifecycleOwner 或上报 scope 时自建的 scope，doStopping 时 cancel；前台路径下为 null
	private var ownedScope: CoroutineScope? = null

	override fun doRunning(context: KoinBootContext) {
		// Both lookups use getOrNull, so a missing LifecycleOwner or qualified scope selects the
		// fallback path instead of throwing.
		val lifecycleOwner = context.koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
		val scope = context.koin.scopeRegistry.rootScope.getOrNull<CoroutineScope>(anticrackReportScopeQualifier)
		if (lifecycleOwner != null && scope != null) {
			job = scope.launchReliableOnForeground(
				lifecycleOwner = lifecycleOwner,
				onBackground = ::logFailure,
				onForeground = {
					val skinsManager = context.koin.scopeRegistry.rootScope.get<SkinsManager>()
					skinsManager.restoreAndRefresh().onFailure { e ->
						log.w(e) { "SkinsRestore business error: ${e.message}" }
					}
					true
				},
			)
		} else {
			val owned = CoroutineScope(SupervisorJob())
			ownedScope = owned
			owned.launch {
				// koin 取实例或恢复时抛出的非致命异常记为失败，不外逃
				Either.catch {
					// SkinsManager is resolved inside the coroutine, so a missing definition
					// throws here and reaches logFailure, not doRunning.
					val skinsManager = context.koin.scopeRegistry.rootScope.get<SkinsManager>()
					// A failure returned as a result is logged as a business error; only thrown
					// errors reach logFailure.
					skinsManager.restoreAndRefresh().onFailure { e ->
						log.w(e) { "SkinsRestore business error: ${e.message}" }
					}
				}.onLeft { e -> logFailure(e) }
			}
		}
	}

	private fun logFailure(e: Throwable) {
		// Koin definition and creation errors get a fixed message. Other errors fall back from the
		// message to the simple class name, then to "unknown" when both are null.
		val msg = when (e) {
			is NoDefinitionFoundException, is InstanceCreationException -> "DI 依赖未就绪"
			else -> e.message ?: e::class.simpleName ?: "unknown"
		}
		log.w(e) { "SkinsRestore failed: $msg" }
	}

	override fun doStopping(context: KoinBootContext) {
		job?.cancel()
		job = null
		ownedScope?.coroutineContext?.get(Job)?.cancel()
		ownedScope = null
	}
}
