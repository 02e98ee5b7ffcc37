/*
 * Runs a rescue patch flow: it posts a check request, validates the reply, downloads the patch to
 * a local file and passes that file path to the injected apply function. Each stage returns an
 * Either, and bind() inside the either block stops at the first HotplugError, so a stage runs only
 * after the earlier ones succeed. Exceptions thrown by the request, the download or the apply step
 * are mapped to errors specific to that stage. CancellationException is the exception to this and
 * is rethrown. The downloader and the target-path builder are constructor parameters with
 * defaults, so callers can replace either one.
 */
package com.yy.myuko.business.hotplug.core.usecase

import android.content.Context
import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.hotplug.core.awaitTerminal
import com.yy.myuko.business.hotplug.core.downloadToPath
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.event.DownloadEvent
import com.yy.myuko.business.hotplug.mapper.toDto
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import com.yy.myuko.business.hotplug.model.UpdatePackage
import com.yy.myuko.business.hotplug.model.UpdatePackageType
import com.yy.myuko.business.hotplug.util.getHotplugCacheDir
import com.yy.myuko.core.io.absolutePath
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * 业务意图：救援入口，通过 HTTP 客户端获取补丁包并请求平台应用。
 */
class RescueHotplugUseCase(
    private val context: Context,
    private val httpClient: HttpClient,
    private val applyPatch: suspend (patchFilePath: String) -> Unit,
    private val downloadPatch: (
        url: String,
        savePath: String,
        md5: String,
        downloadMode: DownloadMode,
    ) -> Flow<DownloadEvent> = { url, savePath, md5, downloadMode ->
        downloadToPath(url = url, savePath = savePath, md5 = md5, downloadMode = downloadMode)
    },
    private val patchPath: (dto: RescuePatchPackageDto) -> String = { dto ->
        buildRescuePatchPath(context = context, dto = dto)
    },
) {
    private val logger = logger("Hotplug.Rescue")

    /**
     * 执行救援链路：检查救援热更 -> 校验响应 -> 下载补丁包 -> 应用补丁。
     *
     * @param request 救援热更检查请求
     * @return 救援补丁应用结果或错误
     */
    suspend operator fun invoke(request: PatchCheckRequest): Either<HotplugError, PatchUpdateResult> = either {
        // The whole chain runs on Dispatchers.IO, so the network call, the file download and the
        // apply call all happen off the caller's dispatcher.
        withContext(Dispatchers.IO) {
            logger.d { "开始执行救援热更：request=$request" }
            // Network and deserialization failures are caught here and turned into an Upstream
            // error before any validation runs.
            val response = Either.catch { requestRescue(request) }
                .mapLeft { toCheckError(it, "救援热更检查失败") }
                .bind()
            val patchData = response.requirePatchData(request).bind()
            val patch = patchData.patch
            // The path is computed once and reused for the download target, the apply call and
            // installedPath in the result.
            val downloadTargetPath = patchPath(patch)
            downloadRescuePatch(patch, downloadTargetPath).bind()
            applyRescuePatch(downloadTargetPath).bind()
            logger.d { "救援热更补丁应用请求已投递，等待平台异步加载生效：patchId=${patch.updatePackageId}, path=$downloadTargetPath" }
            // Success here means applyPatch returned without throwing. Version is fixed at 0, and
            // missing fields fall back to defaults: package id 42 with no taskId gives taskId
            // "rescue-42" and fallbackDepth 0.
            PatchUpdateResult.PatchApplied(
                taskId = patchData.taskId ?: "rescue-${patch.updatePackageId}",
                fallbackDepth = patchData.fallbackDepth ?: 0,
                updateDesc = patchData.updateDesc ?: "救援热更已投递，等待异步生效",
                version = 0L,
                updatePackage = toUpdatePackage(patch),
                installedPath = downloadTargetPath,
            )
        }
    }

    private suspend fun requestRescue(checkRequest: PatchCheckRequest): RescueApiResponseDto =
        httpClient.post("/api/v1/client/check-update") {
            contentType(ContentType.Application.Json)
            setBody(checkRequest.toDto())
        }.body()

    private fun RescueApiResponseDto.requirePatchData(
        requestData: PatchCheckRequest,
    ): Either<HotplugError, RescuePatchData> = either {
        // Both 0 and 200 count as business success. Any other code, such as 500, is rejected
        // before the data field is read.
        if (code !in SuccessCodes) {
            raise(HotplugError.NoDistributablePackage("救援热更业务码失败：code=$code"))
        }
        // Every rejection in this method uses NoDistributablePackage, and only the message tells
        // the causes apart.
        val data = data ?: raise(HotplugError.NoDistributablePackage("救援热更响应缺少 data"))
        if (!data.hasUpdate) {
            raise(HotplugError.NoDistributablePackage("救援热更无可用更新"))
        }
        val patch = data.patch ?: raise(HotplugError.NoDistributablePackage("救援热更响应缺少 patch"))
        // The response key must equal the request's patchResourceKey exactly, so a package built
        // for another resource variant is never downloaded.
        if (patch.resourceKey != requestData.patchResourceKey) {
            raise(
                HotplugError.NoDistributablePackage(
                    "救援热更补丁包资源变体不匹配：requestPatchResourceKey=${requestData.patchResourceKey}, " +
                        "responseResourceKey=${patch.resourceKey}",
                ),
            )
        }
        RescuePatchData(
            taskId = data.taskId,
            fallbackDepth = data.fallbackDepth,
            updateDesc = data.updateDesc,
            patch = patch,
        )
    }

    private suspend fun downloadRescuePatch(
        patch: RescuePatchPackageDto,
        targetPath: String,
    ): Either<HotplugError, Unit> = either {
        logger.d {
            "开始下载救援补丁：" +
                "patchId=${patch.updatePackageId}, path=$targetPath"
        }
        // awaitTerminal suspends until the download flow reaches its terminal event. An exception
        // thrown while collecting becomes DownloadFailed.
        val terminal = Either.catch {
            downloadPatch(
                patch.downloadUrl,
                targetPath,
                patch.fileMd5,
                DownloadMode.fromValue(patch.downloadMode),
            ).awaitTerminal()
        }.mapLeft { toDownloadError(it, "救援补丁下载失败") }
            .bind()
        // Success finishes normally, and Failure becomes DownloadFailed carrying its error code
        // and message. Any other event type makes error() throw IllegalStateException, which is
        // not mapped to a HotplugError and propagates out of the either block.
        when (terminal) {
            is DownloadEvent.Success -> Unit
            is DownloadEvent.Failure -> raise(
                HotplugError.DownloadFailed(
                    "救援补丁下载失败：errorCode=${terminal.errorCode}, message=${terminal.message}",
                ),
            )

            else -> error("downloadToPath 终态事件类型异常：${terminal::class.simpleName}")
        }
    }

    // Any non-cancellation exception from the injected applyPatch becomes PatchApplyFailed.
    private suspend fun applyRescuePatch(targetPath: String): Either<HotplugError, Unit> =
        Either.catch { applyPatch(targetPath) }
            .mapLeft { toRescueError(it, "救援补丁应用失败") }

    // The message is the given prefix plus the exception's message, or the exception's simple
    // class name when that message is null.
    private fun toCheckError(error: Throwable, message: String): HotplugError {
        // Cancellation is rethrown instead of being converted, so a cancelled coroutine stops
        // rather than returning a Left value.
        if (error is CancellationException) throw error
        return HotplugError.Upstream(
            GenericError.Unknown,
            "$message：${error.message ?: error::class.simpleName}",
        )
    }

    private fun toDownloadError(error: Throwable, message: String): HotplugError {
        if (error is CancellationException) throw error
        return HotplugError.DownloadFailed("$message：${error.message ?: error::class.simpleName}")
    }

    private fun toRescueError(error: Throwable, message: String): HotplugError {
        if (error is CancellationException) throw error
        return HotplugError.PatchApplyFailed("$message：${error.message ?: error::class.simpleName}")
    }

    // The type is always PatchPackage. The fields not taken from the DTO are passed as an empty
    // string and 0L, and the download mode is parsed from the DTO's raw value.
    private fun toUpdatePackage(dto: RescuePatchPackageDto): UpdatePackage =
        UpdatePackage(
            dto.updatePackageId,
            UpdatePackageType.PatchPackage,
            "",
            0L,
            dto.fileMd5,
            dto.downloadUrl,
            dto.resourceKey,
            DownloadMode.fromValue(dto.downloadMode),
        )

    private companion object {
        // Only these two codes pass the business-code check in requirePatchData.
        private val SuccessCodes = setOf(0, 200)

        // The default target is the hotplug cache directory plus "rescue_patch_<id>.apk". For
        // example, id 42 gives rescue_patch_42.apk, so the same package id always maps to the same
        // file.
        private fun buildRescuePatchPath(context: Context, dto: RescuePatchPackageDto): String =
            getHotplugCacheDir(context)
                .resolve("rescue_patch_${dto.updatePackageId}.apk")
                .absolutePath
    }
}
