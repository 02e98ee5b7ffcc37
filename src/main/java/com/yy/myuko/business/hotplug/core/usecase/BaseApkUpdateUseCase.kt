/*
 * The full-APK branch: download the new APK into the hotplug cache dir (MD5 checked), passing
 * each download event on; the install is a separate step the user starts.
 */
package com.yy.myuko.business.hotplug.core.usecase

import android.content.Context
import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.hotplug.core.downloadToPath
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
import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.flow.Flow

/**
 * The download function can be swapped, e.g. in tests; by default it calls downloadToPath with the
 * package's URL, MD5, mode and size.
 */
class BaseApkUpdateUseCase(
    private val context: Context,
    private val hotplugStore: HotplugStore,
    private val download: (url: String, savePath: String, md5: String, mode: DownloadMode, fileSize: Long) -> Flow<DownloadEvent> =
        { url, savePath, md5, mode, fileSize -> downloadToPath(url, savePath, md5, mode, fileSize) },
) {
    // Collects the whole download flow, passes every event to onEvent, and decides the outcome
    // only after the flow ends.
    suspend operator fun invoke(
        request: PatchCheckRequest,
        action: PatchAction.BaseApkUpdate,
        onEvent: (DownloadEvent) -> Unit = {},
    ): Either<HotplugError, PatchUpdateResult> = either {
        val pkg = action.upgradePackage
        // The name comes from the version, or from updatePackageId when the version is blank, e.g.
        // version "2.3.0" gives base_2.3.0.apk; the same version always maps to the same file.
        val savePath = getHotplugCacheDir(context).resolve("base_${pkg.version.ifBlank { pkg.updatePackageId }}.apk").absolutePath
        var terminal: DownloadEvent? = null
        // If the flow emits more than one Success or Failure, the last one wins.
        download(pkg.downloadUrl, savePath, pkg.fileMd5, pkg.downloadMode, pkg.fileSize).collect { event ->
            onEvent(event)
            if (event is DownloadEvent.Success || event is DownloadEvent.Failure) terminal = event
        }
        when (val end = terminal) {
            is DownloadEvent.Success -> {
                // Only a successful download is written to the store, as progress 100 with bizType
                // "base"; a failure is raised without being recorded.
                hotplugStore.recordPatchProgress(
                    HotplugStore.Progress(
                        taskId = action.taskId,
                        bizType = "base",
                        eventType = PatchReportEventType.DownloadSuccess,
                        progress = 100,
                        progressInfo = null,
                        errorCode = null,
                        errorMessage = null,
                        updateTimestamp = currentTimeMillis(),
                    ),
                )
                // The result carries the path from the Success event, not savePath.
                PatchUpdateResult.BaseApkReady(action.taskId, action.updateDesc, pkg, end.path)
            }
            is DownloadEvent.Failure -> raise(HotplugError.DownloadFailed("整包下载失败：${end.message}"))
            else -> raise(HotplugError.DownloadFailed("整包下载没有终态事件"))
        }
    }
}
