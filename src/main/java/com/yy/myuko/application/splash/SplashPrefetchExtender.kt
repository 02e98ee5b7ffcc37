/*
 * Runs the splash prefetch use case once the boot reaches running, and cancels it on stopping.
 * doRunning stores either the foreground job or its own scope. doStopping cancels and clears both
 * fields, so a later doRunning starts with nothing left over.
 */
package com.yy.myuko.application.splash

import androidx.lifecycle.LifecycleOwner
import arrow.core.Either
import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.application.common.launchReliableOnForeground
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.splash.usecase.SplashPrefetchUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val log = logger("SplashPrefetch")

/**
 * RUNNING 阶段执行 SplashPrefetchUseCase：有 LifecycleOwner 与上报 scope 时在前台可靠执行，
 * 否则在自建 scope 中执行一次。
 */
class SplashPrefetchExtender : KoinLifecycleExtender {

	// 前台可靠路径启动的任务，doStopping 时 cancel
	private var job: Job? = null

	// 缺少 LifecycleOwner 或上报 scope 时自建的 scope，doStopping 时 cancel；前台路径下为 null
	private var ownedScope: CoroutineScope? = null

	override fun doRunning(context: KoinBootContext) {
		val lifecycleOwner = context.koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
		val scope = context.koin.scopeRegistry.rootScope.getOrNull<CoroutineScope>(anticrackReportScopeQualifier)
		if (lifecycleOwner != null && scope != null) {
			job = scope.launchReliableOnForeground(
				lifecycleOwner = lifecycleOwner,
				onBackground = ::logFailure,
				onForeground = {
					val spuc = context.koin.scopeRegistry.rootScope.get<SplashPrefetchUseCase>()
					spuc()
					true
				},
			)
		} else {
			// With no dispatcher in the context, launch runs on Dispatchers.Default; cancelling
			// this SupervisorJob in doStopping also cancels the launched prefetch.
			val owned = CoroutineScope(SupervisorJob())
			ownedScope = owned
			owned.launch {
				Either.catch {
					// Resolved inside Either.catch, so a missing definition or an exception from
					// the use case is logged with the same message as the foreground path's
					// failure callback.
					val spuc = context.koin.scopeRegistry.rootScope.get<SplashPrefetchUseCase>()
					spuc()
				}.onLeft { e -> log.w(e) { "SplashPrefetch failed" } }
			}
		}
	}

	private fun logFailure(e: Throwable) {
		log.w(e) { "SplashPrefetch failed" }
	}

	override fun doStopping(context: KoinBootContext) {
		job?.cancel()
		job = null
		ownedScope?.coroutineContext?.get(Job)?.cancel()
		ownedScope = null
	}
}
