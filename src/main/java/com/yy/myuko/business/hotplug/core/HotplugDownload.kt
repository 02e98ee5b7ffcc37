/*
 * Downloads a file from one or more URLs to a target path and reports progress and outcome as a
 * cold Flow of DownloadEvent. downloadToPath emits Started and a zero Progress, hands the transfer
 * to a GarlenexClient in download or fetch mode, then emits a full Progress and one terminal
 * event. The toTerminalEvent extensions hash the produced file and either return Success or delete
 * the file and return Failure. awaitTerminal lets a suspending caller collect that flow and get
 * only its final outcome.
 */
package com.yy.myuko.business.hotplug.core

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.hotplug.error.ErrorCode
import com.yy.myuko.business.hotplug.event.DownloadEvent
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.hotplug.util.md5
import com.yy.myuko.core.io.SystemPath
import com.yy.myuko.core.io.delete
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.zhuquedownload.GarlenexClient
import com.yy.myuko.feature.zhuquedownload.GarlenexDownloadRequest
import com.yy.myuko.feature.zhuquedownload.GarlenexDownloadResult
import com.yy.myuko.feature.zhuquedownload.GarlenexException
import com.yy.myuko.feature.zhuquedownload.GarlenexFetchRequest
import com.yy.myuko.feature.zhuquedownload.GarlenexUnpackResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.io.files.Path

/** Hotplug 下载模块日志器。 */
private val downloadLogger: Logger by lazy { logger("Hotplug.Download") }

/**
 * 收集下载事件直到流结束，返回最后一个终态事件（Success/Failure）；
 * 流结束时仍没有终态事件则抛出 IllegalStateException。
 */
internal suspend fun Flow<DownloadEvent>.awaitTerminal(): DownloadEvent {
    // Overwritten by each Success or Failure seen, so if several arrive the last one wins; Started
    // and Progress events are ignored.
    var terminal: DownloadEvent? = null
    collect { event ->
        if (event is DownloadEvent.Success || event is DownloadEvent.Failure) {
            terminal = event
        }
    }
    return terminal ?: throw IllegalStateException("downloadToPath 在没有产出终态事件就关闭了")
}

/**
 * 统一下载入口（内部 API）：
 * - 发射 Started -> Progress* -> 终态（Success/Failure）；
 * - 成功路径先做 MD5 校验，不通过则删除文件并返回失败。
 */
internal fun downloadToPath(
    url: String,
    savePath: String,
    md5: String,
    downloadMode: DownloadMode,
    fileSize: Long = 0
): Flow<DownloadEvent> {
    // Wraps the single URL in a list and supplies the default client factory.
    return downloadToPath(
        urls = listOf(url),
        savePath = savePath,
        md5 = md5,
        downloadMode = downloadMode,
        fileSize = fileSize,
        clientFactory = ::createDefaultGarlenexClient
    )
}

@Suppress("CyclomaticComplexMethod")
internal fun downloadToPath(
    urls: List<String>,
    savePath: String,
    md5: String,
    downloadMode: DownloadMode,
    fileSize: Long,
    clientFactory: () -> GarlenexClient
): Flow<DownloadEvent> = flow {
    // Trims each URL and drops blank ones, e.g. [" a ", ""] becomes ["a"], so an all-blank list
    // takes the empty-address failure path.
    val filteredUrls = urls.map { it.trim() }.filter { it.isNotEmpty() }
    downloadLogger.d { "开始下载文件：urls=${filteredUrls.joinToString()}, savePath=$savePath, downloadMode=$downloadMode, fileSize=$fileSize" }

    try {
        // Emitted before validation, so even the empty-URL failure is preceded by Started.
        emit(DownloadEvent.Started)

        if (filteredUrls.isEmpty()) {
            downloadLogger.w { "下载地址为空：savePath=$savePath" }
            emit(DownloadEvent.Failure(ErrorCode.DownloadError, "下载地址为空"))
            return@flow
        }

        // Initial progress with zero totals, sent before the client exists and before the real
        // size is known.
        emit(DownloadEvent.Progress(progress = 0f, copied = 0L, total = 0L, speedBytesPerSec = 0L))

        // Created only after the URL check, so the factory is never invoked for an empty list.
        val client = clientFactory()

        when (downloadMode) {
            // Passes every filtered URL with eight threads and overwrite on. The client gets an
            // empty md5, and the hash is checked afterwards in toTerminalEvent.
            DownloadMode.Download ->
                client.download(
                    GarlenexDownloadRequest(
                        urls = filteredUrls,
                        outputPath = savePath,
                        md5 = "",
                        fileSize = fileSize,
                        threadCount = 8,
                        overwrite = true
                    )
                ).let { result ->
                    emit(DownloadEvent.Progress(progress = 1f, copied = result.fileSize, total = result.fileSize, speedBytesPerSec = 0))
                    // The full-progress event uses the size reported by the result, and the
                    // terminal event follows it.
                    emit(result.toTerminalEvent(md5, savePath))
                }

            // Fetch mode uses only the first filtered URL; any others are ignored.
            DownloadMode.Fetch ->
                client.fetch(
                    GarlenexFetchRequest(
                        filteredUrls.first(),
                        savePath,
                        "",
                        true,
                        true
                    )
                ).let { result ->
                    emit(DownloadEvent.Progress(progress = 1f, copied = result.fileSize, total = result.fileSize, speedBytesPerSec = 0))
                    emit(result.toTerminalEvent(md5, savePath))
                }
        }
    } catch (e: GarlenexException) {
        // Client-specific failures are caught first and logged without the exception class name.
        downloadLogger.w { "下载失败：urls=${filteredUrls.joinToString()}, savePath=$savePath, message=${e.message}" }
        emit(DownloadEvent.Failure(ErrorCode.DownloadException, e.message ?: "下载异常"))
    } catch (e: Throwable) {
        // Cancellation is rethrown so that a cancelled collector stops the flow instead of
        // receiving a Failure event.
        if (e is CancellationException) throw e
        downloadLogger.w { "下载抛出异常：urls=${filteredUrls.joinToString()}, savePath=$savePath, exception=${e::class.simpleName}, message=${e.message}" }
        emit(DownloadEvent.Failure(ErrorCode.DownloadException, e.message ?: "下载异常"))
    }
}

/**
 * Hashes the file at outputFile, not savePath, and compares it with the trimmed expected hash,
 * ignoring case. On a match it returns Success with that path. On a mismatch it deletes the file,
 * so no unverified file is left behind.
 */
private fun GarlenexUnpackResult.toTerminalEvent(expectedMd5: String, savePath: String): DownloadEvent {
    val filePath = SystemPath(Path(outputFile))
    downloadLogger.d { "下载完成：savePath=$savePath, filePath=$outputFile, fileSize=$fileSize" }
    val actualMd5 = filePath.md5()
    if (actualMd5.equals(expectedMd5.trim(), ignoreCase = true)) {
        downloadLogger.d { "下载文件校验成功" }
        return DownloadEvent.Success(path = outputFile)
    } else {
        downloadLogger.w { "下载文件校验失败：期望值：$expectedMd5, 实际值：$actualMd5，文件已删除" }
        filePath.delete()
        return DownloadEvent.Failure(ErrorCode.DownloadError, "下载文件校验失败，期望值：$expectedMd5, 实际值：$actualMd5")
    }
}

/**
 * Performs the same verification as the fetch variant, differing only in that it also logs
 * elapsedMs.
 */
private fun GarlenexDownloadResult.toTerminalEvent(expectedMd5: String, savePath: String): DownloadEvent {
    val filePath = SystemPath(Path(outputFile))
    downloadLogger.d { "下载完成：savePath=$savePath, filePath=$outputFile, fileSize=$fileSize, elapsedMs=$elapsedMs" }
    val actualMd5 = filePath.md5()
    if (actualMd5.equals(expectedMd5.trim(), ignoreCase = true)) {
        downloadLogger.d { "下载文件校验成功" }
        return DownloadEvent.Success(path = outputFile)
    } else {
        downloadLogger.w { "下载文件校验失败：期望值：$expectedMd5, 实际值：$actualMd5，文件已删除" }
        filePath.delete()
        return DownloadEvent.Failure(ErrorCode.DownloadError, "下载文件校验失败，期望值：$expectedMd5, 实际值：$actualMd5")
    }
}
