/*
 * Runs one hot-update round and reports patch-load outcomes at startup. A round runs under a
 * mutex. It rejects runtimes without hotplug support, builds a check request, and prefers a local
 * debug patch. Otherwise it checks the server, asks the policy for an action and hands that action
 * to the matching use case. If the remote path fails, a rescue update is tried, except when
 * revoking a patch failed. Separately, construction subscribes to load events in eventScope; those
 * events drive the startup reporting from stored progress and the crash marker. The end of each
 * run cancels that scope, so load events stop being handled after the first run.
 */
package com.yy.myuko.business.hotplug.core

import android.content.Context
import arrow.core.Either
import arrow.core.raise.either
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.business.hotplug.core.usecase.BaseApkUpdateUseCase
import com.yy.myuko.business.hotplug.core.usecase.HotplugReportUseCase
import com.yy.myuko.business.hotplug.core.usecase.LoadLocalPatchUseCase
import com.yy.myuko.business.hotplug.core.usecase.PatchUpdateUseCase
import com.yy.myuko.business.hotplug.core.usecase.RescueHotplugUseCase
import com.yy.myuko.business.hotplug.core.usecase.RevokePatchUseCase
import com.yy.myuko.business.hotplug.error.ErrorCode
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.event.HotplugLoadEvent
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchReportEventType
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import com.yy.myuko.business.hotplug.store.HotplugStore
import com.yy.myuko.business.hotplug.store.StartupCrashMarker
import com.yy.myuko.business.hotplug.util.BaseApkInstaller
import com.yy.myuko.business.hotplug.util.HotplugRunMutex
import com.yy.myuko.business.hotplug.util.isHotplugRuntimeSupported
import com.yy.myuko.component.hotplug.HotplugProperties
import com.yy.myuko.core.platform.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 热更流程协调器。
 *
 * 该类只负责编排 Hotplug 模块内部的版本检测、策略决策、路由分发和上报收口，
 * 不直接负责下载、安装和重启本身的业务细节。
 */
internal class HotplugCoordinator(
    private val context: Context,
    private val client: HotplugClient,
    private val store: HotplugStore,
    private val installer: BaseApkInstaller,
    private val decisionPolicy: HotplugDecisionPolicy,
    private val hotplugReportUseCase: HotplugReportUseCase,
    private val patchUpdateUseCase: PatchUpdateUseCase,
    private val baseApkUpdateUseCase: BaseApkUpdateUseCase,
    private val revokePatchUseCase: RevokePatchUseCase,
    private val rescueHotplugUseCase: RescueHotplugUseCase,
    private val startupCrashMarker: StartupCrashMarker,
    private val runMutex: HotplugRunMutex,
    private val loadLocalPatchUseCase: LoadLocalPatchUseCase,
    properties: HotplugProperties,
    private val isSupported: Boolean = isHotplugRuntimeSupported(),
    private val buildCheckRequest: suspend (Context, String) -> PatchCheckRequest = DefaultCheckRequestBuilder(),
) {
    private val log: Logger = logger("Hotplug.Coordinator")
    /**
     * The scope is created once per instance and is never recreated after cleanup cancels it, so
     * it only covers the time before the first run ends.
     */
    private val eventScope: CoroutineScope = CoroutineScope(SupervisorJob())
    private val resourceKey = properties.resourceKey

    init {
        if (isSupported) {
            // Subscribes only on supported runtimes, and handles events one at a time in emission
            // order.
            HotplugEventManager.loadEvent.onEach(::onLoadEvent).launchIn(eventScope)
        }
    }

    /**
     * 收口本轮热更流程的临时资源清理。
     */
    private fun cleanup() {
        log.d { "释放 Hotplug 热更资源" }
        // Cancelling is permanent for this instance: a later run() will not restart the load-event
        // listener.
        eventScope.cancel()
    }

    /**
     * 清除启动崩溃标记，失败时仅记录日志。
     */
    private fun clearStartupCrash() {
        // runCatching also catches cancellation, so it is rethrown to keep coroutine cancellation
        // working; other failures are only logged.
        runCatching { startupCrashMarker.clear() }
            .onFailure { t ->
                if (t is CancellationException) throw t
                log.w(t) { "清除启动崩溃标记失败" }
            }
    }

    /**
     * 在应用启动阶段补报补丁加载结果。
     *
     * 无论成功还是异常，存在的启动崩溃标记都会被清除。
     */
    private suspend fun flushPendingLoadReports(
        request: PatchCheckRequest,
        loadCode: Int,
    ) {
        // The marker is read before the try so the finally block knows whether one existed; if
        // this read throws, nothing is reported or cleared.
        val triggeredAt = startupCrashMarker.read()
        try {
            val progress = store.getPatchProgress() ?: run {
                log.d { "本地无补丁进度，跳过启动期上报；triggeredAt=$triggeredAt" }
                return
            }

            // InstallSuccess means the patch was installed but its load was not yet reported. For
            // example, loadCode 0 reports PatchLoadOk and loadCode 3 reports PatchLoadFail. This
            // happens whether or not a crash marker exists.
            if (progress.eventType == PatchReportEventType.InstallSuccess) {
                log.d { "首次启动后补报补丁加载成功：taskId=${progress.taskId}, updatePackageId=${progress.updatePackageId}" }
                if (loadCode == 0) {
                    hotplugReportUseCase(
                        request = request,
                        taskId = progress.taskId,
                        updatePackageId = progress.updatePackageId,
                        eventType = PatchReportEventType.PatchLoadOk,
                        fallbackDepth = progress.fallbackDepth,
                    )
                } else {
                    hotplugReportUseCase(
                        request = request,
                        taskId = progress.taskId,
                        updatePackageId = progress.updatePackageId,
                        eventType = PatchReportEventType.PatchLoadFail,
                        fallbackDepth = progress.fallbackDepth,
                        errorCode = ErrorCode.LoadFailed,
                        errorMessage = "启动崩溃窗口内补报：补丁加载失败 (loadCode=$loadCode)",
                    )
                }
                return
            }

            // From here on, a failure is only reported when a startup crash marker exists.
            if (triggeredAt == null) {
                log.d { "未发现启动崩溃标记，跳过补报失败" }
                return
            }

            // Only progress already marked PatchLoadOk is turned into a failure; for example, a
            // patch reported as loaded followed by a startup crash becomes PatchLoadFail.
            if (progress.eventType != PatchReportEventType.PatchLoadOk) {
                log.w {
                    "存在启动崩溃标记但本地进度不满足补报失败条件：" +
                        "eventType=${progress.eventType}, taskId=${progress.taskId}, " +
                        "triggeredAt=$triggeredAt，跳过补报失败"
                }
                return
            }

            log.d {
                "命中启动崩溃补报失败条件：taskId=${progress.taskId}, updatePackageId=${progress.updatePackageId}, " +
                    "lastEventType=${progress.eventType}, triggeredAt=$triggeredAt"
            }
            hotplugReportUseCase(
                request = request,
                taskId = progress.taskId,
                updatePackageId = progress.updatePackageId,
                eventType = PatchReportEventType.PatchLoadFail,
                fallbackDepth = progress.fallbackDepth,
                errorCode = ErrorCode.LoadFailed,
                errorMessage = "启动崩溃窗口内补报：补丁加载失败 (triggeredAt=$triggeredAt)",
            )
        } finally {
            // Runs on every exit path, including the early returns and a throwing report call, so
            // a marker is never reported twice.
            if (triggeredAt != null) {
                clearStartupCrash()
            }
        }
    }

    /**
     * 运行一轮完整热更流程。
     */
    suspend fun run(): Either<HotplugError, PatchUpdateResult> = runMutex.withLock {
        // Inside either, raise ends the block with Left; the surrounding mutex keeps two rounds
        // from overlapping.
        either {
            if (!isSupported) {
                log.d { "当前平台不具备热更运行时，拒绝执行 Hotplug 热更流程：不发起版本检测" }
                raise(HotplugError.Unsupported)
            }

            try {
                val request = buildCheckRequest(context, resourceKey)
                log.d { "开始执行 Hotplug 热更流程：request=$request" }
                // 本地存在调试补丁时跳过线上热更
                val localPatchResult = loadLocalPatchUseCase()
                when (localPatchResult) {
                    is Either.Right -> {
                        log.d { "本地调试补丁加载成功，跳过线上热更" }
                        return@either localPatchResult.value
                    }

                    is Either.Left -> when (val error = localPatchResult.value) {
                        is HotplugError.LocalPatchNotFound ->
                            log.d { "本地无调试补丁，继续线上热更流程" }

                        else -> log.w { "本地调试补丁加载失败，继续线上热更流程：${error.message}" }
                    }
                }
                // A remote Left goes to rescue unless it is PatchRevokeFailed, which is raised at
                // once. If rescue also fails, the original remote error is raised, not the rescue
                // error, so callers always see the first failure.
                var state: PatchUpdateResult = runRemoteHotplug(request).fold(
                    ifLeft = { error ->
                        when (error) {
                            is HotplugError.PatchRevokeFailed -> {
                                log.w { "撤销热补丁失败，跳过救援热更：${error.message}" }
                                raise(error)
                            }

                            else -> log.w { "正常热更失败，开始尝试救援热更：${error.message}" }
                        }

                        rescueHotplugUseCase(request).fold(
                            ifLeft = {
                                log.w { "救援热更失败，返回正常热更原始错误：original=${error.message}, rescue=${it.message}" }
                                raise(error)
                            },
                            ifRight = {
                                log.d { "救援热更成功：result=${it::class.simpleName}" }
                                it
                            },
                        )
                    },
                    ifRight = { it },
                )
                log.d { "Hotplug 热更流程结束：result=${state::class.simpleName}" }
                state
            } finally {
                // Runs on every exit, including raise, the local-patch early return and
                // exceptions, so the event scope is always cancelled after the first round.
                cleanup()
            }
        }
    }

    /**
     * 响应热补丁加载事件，补报启动期加载结果。
     */
    private suspend fun onLoadEvent(event: HotplugLoadEvent) {
        // Other event types are ignored; the request is rebuilt for each event instead of being
        // cached.
        if (event !is HotplugLoadEvent.LoadResult) return
        val request = buildCheckRequest(context, resourceKey)
        flushPendingLoadReports(request, event.loadCode)
    }

    private suspend fun runRemoteHotplug(
        request: PatchCheckRequest,
    ): Either<HotplugError, PatchUpdateResult> = either {
        // A client failure is turned into a generic error, logged, then wrapped as Upstream, and
        // bind ends the round with that Left before any decision is made.
        val response = client.check(request)
            .mapLeft { it.toGenericError() }
            .onLeft { log.w { "版本检测失败：${it.message}" } }
            .mapLeft(HotplugError::Upstream)
            .bind()
        log.d { "版本检测成功，开始决策：deviceId=${request.deviceId}, hasUpdate=${response.hasUpdate}, taskId=${response.taskId}" }

        // Policy errors are passed through unchanged as this round's Left.
        val action = decisionPolicy.decide(request, response)
            .onLeft { log.w { "决策失败：type=${it::class.simpleName}, message=${it.message}" } }
            .bind()
        log.d { "开始执行动作分支：action=${action::class.simpleName}" }

        // NoUpdate returns without calling any use case; for the other actions, a Left from the
        // use case becomes this function's Left through bind.
        when (action) {
            is PatchAction.NoUpdate -> PatchUpdateResult.NoUpdate

            is PatchAction.PatchUpdate ->
                patchUpdateUseCase(request, action).bind()

            is PatchAction.BaseApkUpdate ->
                baseApkUpdateUseCase(request, action).bind()

            is PatchAction.RevokePatch ->
                revokePatchUseCase(action).bind()
        }
    }
}
