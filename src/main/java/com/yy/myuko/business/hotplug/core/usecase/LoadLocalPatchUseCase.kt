/*
 * Finds a local debug patch file, applies it through ApplyPatchUseCase with a 60-second timeout,
 * and reports the outcome as an Either. The lookup, apply and cleanup all run on the IO dispatcher
 * inside one either block. Apply failures become PatchApplyFailed. The file is removed in a
 * finally step once a path was found.
 */
package com.yy.myuko.business.hotplug.core.usecase

import android.content.Context
import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import com.yy.myuko.business.hotplug.util.localPatchPath
import com.yy.myuko.core.io.SystemPath
import com.yy.myuko.core.io.delete
import com.yy.myuko.core.platform.logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path

/**
 * 本地调试补丁加载用例。
 *
 * 未找到本地补丁时返回 [HotplugError.LocalPatchNotFound]，不直接抛异常：保持与 Either 风格一致。
 * 补丁应用在 [Dispatchers.IO] 上执行，无论成功与否，结束后都会删除本地补丁文件。
 */
class LoadLocalPatchUseCase(
    private val context: Context,
    private val applyPatchUseCase: ApplyPatchUseCase,
) {
    private val logger: Logger = logger("Hotplug.LoadLocalPatch")

    suspend operator fun invoke(): Either<HotplugError, PatchUpdateResult> =
        arrow.core.raise.either {
            withContext(Dispatchers.IO) {
                // A null path raises LocalPatchNotFound and ends the block before the try, so no
                // deletion is attempted.
                val path = localPatchPath(context)
                    ?: raise(HotplugError.LocalPatchNotFound)
                logger.d { "发现本地调试补丁，开始加载：path=$path" }
                try {
                    val applyResult = applyPatchUseCase(
                        context = context,
                        patchFilePath = path,
                        timeout = LOCAL_PATCH_INSTALL_TIMEOUT,
                    ).mapLeft { cause ->
                        logger.w { "本地调试补丁应用失败：${cause.message}" }
                        // Only the cause message is kept, and bind then exits the block with this
                        // Left.
                        HotplugError.PatchApplyFailed(cause.message)
                    }.bind()
                    logger.d { "本地调试补丁应用成功：costMs=${applyResult.totalCostTime}" }
                    PatchUpdateResult.LocalUpdate
                } finally {
                    // Runs on success, on a Left raised by bind, and on exceptions or
                    // cancellation.
                    deleteLocalPatch(path)
                }
            }
        }

    private fun deleteLocalPatch(path: String) {
        // Delete errors are logged and swallowed, so they cannot replace the apply result or an
        // exception propagating from the try block.
        runCatching {
            delete(SystemPath(Path(path)))
            logger.d { "本地调试补丁已删除：path=$path" }
        }.onFailure { e ->
            logger.w(e) { "删除本地调试补丁失败：path=$path" }
        }
    }

    companion object {
        /** 本地补丁安装超时。 */
        private val LOCAL_PATCH_INSTALL_TIMEOUT: Duration = 60.toDuration(DurationUnit.SECONDS)
    }
}
