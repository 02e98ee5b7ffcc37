/*
 * Runs a manual full-APK upgrade in three steps that the caller drives: ask the server for a base
 * upgrade, download the APK, then hand it to the system installer. Each step returns an Either,
 * and each one's Right value feeds the next step. The UpdateAvailable from the check carries the
 * original request into the download, and the BaseApkDownloaded carries the APK path into the
 * install. Check and download run inside runMutex, but install does not. Download progress reaches
 * observers through one state flow that the download resets and then rewrites from use-case
 * events.
 */
package com.yy.myuko.business.hotplug.core

import android.content.Context

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure

import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.business.hotplug.core.usecase.BaseApkUpdateUseCase
import com.yy.myuko.business.hotplug.error.BaseApkInstallError
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.error.UpdateCheckError
import com.yy.myuko.business.hotplug.error.toBaseApkInstallError
import com.yy.myuko.business.hotplug.event.DownloadEvent
import com.yy.myuko.business.hotplug.model.BaseApkDownloaded
import com.yy.myuko.business.hotplug.model.BaseUpdateResult
import com.yy.myuko.business.hotplug.model.BaseUpgradeDownloadState
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import com.yy.myuko.business.hotplug.util.BaseApkInstaller
import com.yy.myuko.business.hotplug.util.HotplugRunMutex
import com.yy.myuko.business.hotplug.util.fileExists
import com.yy.myuko.business.hotplug.util.isHotplugRuntimeSupported
import com.yy.myuko.component.hotplug.HotplugProperties
import com.yy.myuko.core.platform.logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 热更主动检查 / 整包升级协调器
 *
 * 职责：封装“手动检查 → 下载 → 安装”整包升级三个阶段，对外暴露 [downloadState] 供 UI
 * 订阅，对内负责：
 *  - 平台能力前置校验（[isSupported]）；
 *  - 版本检测请求组装（[buildCheckRequest]）；
 *  - 调服务端版本检测接口并经 [HotplugDecisionPolicy] 得到 `BaseUpdateResult`（非预期的补丁动作归并为 Unknown）；
 *  - 把 [com.yy.myuko.business.hotplug.event.DownloadEvent] 投影为 [BaseUpgradeDownloadState]，UI 观察驱动进度条；
 *  - 调用 [BaseApkInstaller] 并把异常映射为 `BaseApkInstallError`；
 *  - 把检查 / 下载两个动作包进 `runMutex` 串行化。
 */
internal class BaseApkUpgradeCoordinator(
    private val context: Context,
    private val client: HotplugClient,
    private val decisionPolicy: HotplugDecisionPolicy,
    private val baseApkUpdateUseCase: BaseApkUpdateUseCase,
    private val installer: BaseApkInstaller,
    private val runMutex: HotplugRunMutex,
    properties: HotplugProperties,
    /** 当前平台是否具备热更运行时条件；检查 / 下载 / 安装前以此快速短路。 */
    val isSupported: Boolean = isHotplugRuntimeSupported(),
    private val buildCheckRequest: suspend (Context, String) -> PatchCheckRequest = ::buildPatchCheckRequest,
) {

    private val logger = logger("Hotplug.BaseUpgrade")
    /**
     * Starts Idle and is written only inside downloadBaseUpgrade, by its reset, by each event
     * callback and by the failure branch, so it always reflects the most recent download attempt.
     */
    private val _downloadState = MutableStateFlow<BaseUpgradeDownloadState>(BaseUpgradeDownloadState.Idle)

    /** 整包下载进度流 */
    val downloadState: StateFlow<BaseUpgradeDownloadState> = _downloadState.asStateFlow()

    /**
     * Read once at construction and passed with the context to buildCheckRequest on every check.
     */
    private val resourceKey: String = properties.resourceKey

    // ─────────────────────────────────────────────────────────────────────
    // 主动检查整包升级
    // ─────────────────────────────────────────────────────────────────────

    /**
     * 主动向服务端发起版本检测，仅允许整包升级决策结果产出。
     *
     * 决策由 [HotplugDecisionPolicy.decideManualBase] 承载：
     *  - [PatchAction.BaseApkUpdate] → [BaseUpdateResult.UpdateAvailable]；
     *  - [PatchAction.NoUpdate] → [BaseUpdateResult.UpToDate]；
     *  - 其余动作 → [UpdateCheckError.Unknown]。
     *
     * 在 [runMutex] 内执行。
     */
    suspend fun checkBaseUpgrade(): Either<UpdateCheckError, BaseUpdateResult> = runMutex.withLock {
        // Any ensure, raise or failed bind inside this block stops it at once and becomes the Left
        // result, so later steps never run on an earlier failure.
        either {
            // Fails before the request is built, so an unsupported platform makes no version-check
            // call at all.
            ensure(isSupported) {
                logger.d { "当前平台不具备热更运行时，拒绝主动检查整包升级：不发起版本检测" }
                UpdateCheckError.Unsupported
            }
            // The request is kept, not just sent: its fields are logged below, and it is embedded
            // in UpdateAvailable so that the download reuses the same request.
            val request = buildCheckRequest(context, resourceKey)
                .also { logger.d { "开始执行主动检查整包升级流程：request=$it" } }
            // 调服务端版本检测
            val response = client.check(request).mapLeft { error ->
                val generic = error.toGenericError()
                logger.w { "主动检查整包升级 - 版本检测失败：${generic.message}" }
                // Transport or server failures are converted to the generic error and wrapped as
                // Upstream, and bind then ends the block.
                UpdateCheckError.Upstream(generic)
            }.bind()
            logger.d {
                "主动检查整包升级 - 版本检测成功：deviceId=${request.deviceId}, hasUpdate=${response.hasUpdate}, taskId=${response.taskId}, upgradeVersion=${response.upgrade?.version}"
            }
            val action = decisionPolicy.decideManualBase(request, response).mapLeft { error ->
                logger.w { "主动检查整包升级 - 决策异常（理论不应发生）：type=${error::class.simpleName}, message=${error.message}" }
                // Only the message of a policy failure survives; its type appears only in the log.
                UpdateCheckError.Unknown(error.message)
            }.bind()
            // Only NoUpdate and BaseApkUpdate produce a Right, and any other action is raised as
            // Unknown, so a caller of this method never receives a patch action.
            when (action) {
                is PatchAction.NoUpdate -> {
                    logger.d { "主动检查整包升级 - 已是最新版本：baseVersion=${request.baseVersion}" }
                    BaseUpdateResult.UpToDate
                }

                is PatchAction.BaseApkUpdate -> {
                    logger.d { "主动检查整包升级 - 发现新版本：taskId=${action.taskId}, version=${action.upgradePackage.version}" }
                    // The taskId, description and package stored here are reassembled into a
                    // BaseApkUpdate action when the download starts.
                    BaseUpdateResult.UpdateAvailable(action.taskId, action.updateDesc, action.upgradePackage, request)
                }

                else -> {
                    // decideManualBase 不应产出 PatchUpdate / RevokePatch。
                    val msg = "decideManualBase 产出了非预期动作：${action::class.simpleName}"
                    logger.e { msg }
                    // raise leaves the either block with this Unknown as the Left, which carries
                    // the unexpected action's class name.
                    raise(UpdateCheckError.Unknown(msg))
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // 下载整包升级
    // ─────────────────────────────────────────────────────────────────────

    /**
     * 下载整包升级 APK。
     *
     * 入参为 [checkBaseUpgrade] 返回的 [BaseUpdateResult.UpdateAvailable]；下载过程的 [DownloadEvent]
     * 由 [BaseApkUpdateUseCase] 回调并投影到 [downloadState]。
     *
     * 成功时返回 APK 路径供后续 [installBaseUpgrade] 使用；失败时返回对应的 [UpdateCheckError]。
     */
    suspend fun downloadBaseUpgrade(available: BaseUpdateResult.UpdateAvailable): Either<UpdateCheckError, BaseApkDownloaded> = runMutex.withLock {
        either {
            // The flow is reset only after this check passes, so an unsupported call leaves the
            // previous download state untouched.
            ensure(isSupported) {
                logger.d { "当前平台不具备热更运行时，拒绝下载整包升级：taskId=${available.taskId}" }
                UpdateCheckError.Unsupported
            }
            // 重新下载前回到 Idle，清空上一轮残留的 Failed / 进度，让 UI 按首次下载重新展示。
            _downloadState.value = BaseUpgradeDownloadState.Idle
            logger.d {
                "开始下载主动检查到的整包升级：taskId=${available.taskId}, version=${available.upgradePackage.version}, url=${available.upgradePackage.downloadUrl}"
            }
            // Every DownloadEvent from the use case replaces the state with its projection; for
            // example, a Progress event becomes Downloading with the same fraction, downloaded,
            // total and bytesPerSecond. A Left first sets the state to Failed with the error's
            // message, then maps the error. A Right that is not BaseApkReady is raised as
            // DownloadFailed naming the result.
            val ready = baseApkUpdateUseCase(
                available.request,
                PatchAction.BaseApkUpdate(available.taskId, available.updateDesc, available.upgradePackage),
            ) { event -> _downloadState.update { event.toUiState() } }
                .onLeft { error -> _downloadState.update { BaseUpgradeDownloadState.Failed(error.message) } }
                .mapLeft { error -> error.mapToCheckError() }
                .map { result ->
                    result as? PatchUpdateResult.BaseApkReady
                        ?: raise(UpdateCheckError.DownloadFailed("意外的结果: $result"))
                }
                .bind()
            logger.d {
                "主动检查整包升级 - 下载完成：taskId=${ready.taskId}, version=${ready.upgradePackage.version}, apkPath=${ready.apkPath}"
            }
            // Keeps only the fields that installBaseUpgrade and its logs need: task, description,
            // package and APK path.
            BaseApkDownloaded(ready.taskId, ready.updateDesc, ready.upgradePackage, ready.apkPath)
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // 安装整包升级
    // ─────────────────────────────────────────────────────────────────────

    /**
     * 触发系统安装意图，把整包 APK 交由系统安装器。
     */
    suspend fun installBaseUpgrade(downloaded: BaseApkDownloaded): Either<BaseApkInstallError, Unit> = either {
        // Runs outside runMutex, so an install can be triggered while a check or download holds
        // the mutex.
        ensure(isSupported) {
            logger.d { "当前平台不具备热更运行时，拒绝触发整包安装：taskId=${downloaded.taskId}" }
            // Reuses the message of UpdateCheckError.Unsupported, so check, download and install
            // report the same text for an unsupported platform.
            BaseApkInstallError.Unsupported(UpdateCheckError.Unsupported.message)
        }
        logger.d {
            "开始触发整包安装：taskId=${downloaded.taskId}, version=${downloaded.upgradePackage.version}, apkPath=${downloaded.apkPath}"
        }
        // APK 已被清理 / 从未写入 → 不触发安装意图，直接返回业务语义错误
        if (!fileExists(downloaded.apkPath)) {
            val msg = "APK 文件不存在：${downloaded.apkPath}"
            logger.w { "主动检查整包升级 - 触发安装前置校验失败：$msg" }
            // The path is placed in the error message so the caller can tell which file was
            // missing.
            raise(BaseApkInstallError.ApkMissing(msg))
        }
        // Either.catch turns an exception thrown by install into a Left. The exception is logged
        // with its type, then mapped with toBaseApkInstallError, and bind ends the block.
        Either.catch {
            installer.install(context, downloaded.apkPath)
        }.onLeft { throwable ->
            logger.w {
                "主动检查整包升级 - 触发安装失败：type=${throwable::class.simpleName}, message=${throwable.message}"
            }
        }.mapLeft { throwable ->
            throwable.toBaseApkInstallError()
        }.bind()
        // Reached only when install returned without throwing; the Right then carries Unit.
        logger.d { "主动检查整包升级 - 安装意图已投递：taskId=${downloaded.taskId}" }
    }

    /**
     * Upstream keeps its generic error and DownloadFailed keeps its message; every other
     * HotplugError collapses into Unknown carrying only its message.
     */
    private fun HotplugError.mapToCheckError(): UpdateCheckError = when (this) {
        is HotplugError.Upstream -> UpdateCheckError.Upstream(genericError)
        is HotplugError.DownloadFailed -> UpdateCheckError.DownloadFailed(message)
        else -> UpdateCheckError.Unknown(message)
    }

    /**
     * 把 [DownloadEvent] 投影为 [BaseUpgradeDownloadState]，驱动进度条 / 失败提示渲染；
     * 始终产出非 Idle 状态（起步 → Starting，进度 → Downloading，成功 → Succeeded，失败 → Failed）。
     */
    private fun DownloadEvent.toUiState(): BaseUpgradeDownloadState = when (this) {
        // The when has no else branch, so it covers every DownloadEvent case and never returns
        // Idle: Started becomes Starting, Success keeps its filePath and Failure keeps its
        // message.
        DownloadEvent.Started -> BaseUpgradeDownloadState.Starting
        is DownloadEvent.Progress -> BaseUpgradeDownloadState.Downloading(fraction, downloaded, total, bytesPerSecond)
        is DownloadEvent.Success -> BaseUpgradeDownloadState.Succeeded(filePath)
        is DownloadEvent.Failure -> BaseUpgradeDownloadState.Failed(message)
    }
}
