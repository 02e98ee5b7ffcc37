/*
 * The patch branch of a hotplug run: download the patch into the hotplug cache dir (MD5 checked),
 * hand it to Tinker and wait for the result, reporting each step to the service.
 */
package com.yy.myuko.business.hotplug.core.usecase

import android.content.Context
import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.hotplug.core.awaitTerminal
import com.yy.myuko.business.hotplug.core.downloadToPath
import com.yy.myuko.business.hotplug.error.ErrorCode
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.event.DownloadEvent
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchReportEventType
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import com.yy.myuko.business.hotplug.store.HotplugStore
import com.yy.myuko.business.hotplug.util.getHotplugCacheDir
import com.yy.myuko.core.io.absolutePath
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.platform.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.Flow

/**
 * applyTimeout, 3 minutes by default, is how long ApplyPatchUseCase is given to finish applying
 * the patch.
 */
class PatchUpdateUseCase(
    private val context: Context,
    private val store: HotplugStore,
    private val reportUseCase: HotplugReportUseCase,
    private val applyPatchUseCase: ApplyPatchUseCase,
    private val applyTimeout: Duration = 3.minutes,
    private val download: (url: String, savePath: String, md5: String, mode: DownloadMode, fileSize: Long) -> Flow<DownloadEvent> =
        { url, savePath, md5, mode, fileSize -> downloadToPath(url, savePath, md5, mode, fileSize) },
) {
    private val logger = logger("Hotplug.PatchUpdate")

    suspend operator fun invoke(
        request: PatchCheckRequest,
        action: PatchAction.PatchUpdate,
    ): Either<HotplugError, PatchUpdateResult> = either {
        val pkg = action.updatePackage
        // Fills in the fields that stay the same for this run, so each step passes only its event
        // type and, on failure, an error code and message.
        suspend fun report(type: PatchReportEventType, code: ErrorCode? = null, message: String? = null) =
            reportUseCase(
                request = request,
                taskId = action.taskId,
                updatePackageId = pkg.updatePackageId,
                eventType = type,
                fallbackDepth = action.fallbackDepth,
                errorCode = code,
                errorMessage = message,
            )

        // The file is named by package id, e.g. id "abc" gives patch_abc.apk in the hotplug cache
        // dir.
        val savePath = getHotplugCacheDir(context).resolve("patch_${pkg.updatePackageId}.apk").absolutePath
        logger.d { "下载补丁：taskId=${action.taskId}, id=${pkg.updatePackageId}, path=$savePath" }
        // Reports go out in this order: DownloadStart, DownloadSuccess or DownloadFail,
        // InstallStart, InstallSuccess or InstallFail.
        report(PatchReportEventType.DownloadStart)
        // Any terminal result other than Failure counts as a finished download.
        when (val terminal = download(pkg.downloadUrl, savePath, pkg.fileMd5, pkg.downloadMode, pkg.fileSize).awaitTerminal()) {
            is DownloadEvent.Failure -> {
                // The failure is reported before raise, because raise leaves the either block at
                // once.
                report(PatchReportEventType.DownloadFail, terminal.errorCode, terminal.message)
                raise(HotplugError.DownloadFailed("补丁下载失败：${terminal.message}"))
            }
            else -> report(PatchReportEventType.DownloadSuccess)
        }

        report(PatchReportEventType.InstallStart)
        // The patch is applied from savePath itself, not from a path carried by the download
        // event.
        val applied = applyPatchUseCase(context, savePath, applyTimeout)
        // raise inside onLeft still ends the whole either block, so InstallSuccess is never
        // reported after a failed apply.
        applied.onLeft { error ->
            report(PatchReportEventType.InstallFail, ErrorCode.InstallFailed, error.message)
            raise(HotplugError.PatchApplyFailed(error.message))
        }
        // The patch takes effect at the next start; loading is reported from there.
        report(PatchReportEventType.InstallSuccess)
        // installedPath is the downloaded file's path; per the comment above, the patch takes
        // effect at the next start.
        PatchUpdateResult.PatchApplied(
            taskId = action.taskId,
            fallbackDepth = action.fallbackDepth,
            updateDesc = action.updateDesc,
            version = action.version,
            updatePackage = pkg,
            installedPath = savePath,
        )
    }
}
