/*
 * Applies a hot-update patch file and turns the patch and load events that follow into a single
 * Either result. invoke first resets the event manager's replay caches. It then launches a child
 * coroutine that listens to both event flows, and only after that triggers the applier. The first
 * failure event, or the first PatchResult load event, decides the outcome; a timeout or a throwing
 * trigger gives its own error. The two toErrorMessage extensions map each event case to a readable
 * message, or to null when the event is not a failure.
 */
package com.yy.myuko.business.hotplug.core.usecase

import android.content.Context
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.business.hotplug.core.HotplugEventManager
import com.yy.myuko.business.hotplug.error.HotplugPatchError
import com.yy.myuko.business.hotplug.event.HotplugLoadEvent
import com.yy.myuko.business.hotplug.event.HotplugPatchEvent
import com.yy.myuko.business.hotplug.model.HotplugPatchResult
import com.yy.myuko.business.hotplug.util.HotplugApplier
import kotlin.time.Duration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 从 [context] [patchFilePath] 应用热更补丁，等待补丁事件确认应用结果
 */
class ApplyPatchUseCase(
    private val hotplugApplier: HotplugApplier
) {
    /**
     * Runs entirely on Dispatchers.IO. The timeout limits only the wait for events after
     * applyPatch returns, not the applyPatch call itself.
     */
    suspend operator fun invoke(
        context: Context,
        patchFilePath: String,
        timeout: Duration
    ): Either<HotplugPatchError, HotplugPatchResult> = withContext(Dispatchers.IO) {
        // This scope does not finish until the listening child does, so every early exit below
        // cancels that child first.
        coroutineScope {
            // Runs before the listener subscribes and before the patch is triggered, so anything
            // it clears cannot reach this call's listener.
            HotplugEventManager.resetPatchAndLoadReplayCache()
            val applyAsync: Deferred<Either<HotplugPatchError, HotplugPatchResult>> = async {
                awaitPatchResult()
            }
            // Either.catch turns a non-fatal throwable from applyPatch into a Left; fatal
            // throwables and cancellation are rethrown.
            Either.catch { hotplugApplier.applyPatch(context, patchFilePath) }
                .onLeft { throwable ->
                    applyAsync.cancelAndJoin()
                    // Returns from coroutineScope straight away with TriggerFailed and skips the
                    // timed wait; the listener was cancelled just before, so the scope can close.
                    return@coroutineScope HotplugPatchError.TriggerFailed(
                        patchFilePath,
                        throwable
                    ).left()
                }
            // A null here can only come from the timeout, because await gives a non-null Either. A
            // Left from the listener passes through flatMap unchanged.
            withTimeoutOrNull(timeout) { applyAsync.await() }
                ?.flatMap { result ->
                    if (result.isSuccess) {
                        result.right()
                    } else {
                        // A PatchResult whose isSuccess is false becomes ApplyFailed carrying that
                        // result, and its errorMessage stays null.
                        HotplugPatchError.ApplyFailed(result).left()
                    }
                }
                ?: run {
                    // Stops the listener, which is still waiting, so coroutineScope can return
                    // instead of hanging on it.
                    applyAsync.cancelAndJoin()
                    HotplugPatchError.Timeout(patchFilePath, timeout).left()
                }
        }
    }

    /**
     * Completes on the first decisive event: a Left for any failure event, or a Right holding the
     * PatchResult flag.
     */
    private suspend fun awaitPatchResult(): Either<HotplugPatchError, HotplugPatchResult> =
        either {
            // Both flows are read as one stream, and first() stops collecting as soon as one item
            // is emitted.
            merge(
                HotplugEventManager.patchEvent,
                HotplugEventManager.loadEvent
            ).transform { event ->
                val errorMessage = when (event) {
                    is HotplugPatchEvent -> event.toErrorMessage()
                    is HotplugLoadEvent -> event.toErrorMessage()
                    else -> null
                }
                // 任一失败事件直接结束等待
                if (errorMessage != null) {
                    // raise leaves the either block at once with this Left, which ends the
                    // collection. For example, PatchApplyPatch with success false produces a
                    // message here, while the same event with success true maps to null and is
                    // skipped.
                    raise(
                        HotplugPatchError.ApplyFailed(
                            HotplugPatchResult(isSuccess = false, errorMessage = errorMessage)
                        )
                    )
                }
                // Non-failure events other than PatchResult, such as PatchServiceStart or
                // LoadResult, emit nothing, so the wait goes on.
                if (event is HotplugLoadEvent.PatchResult) {
                    emit(HotplugPatchResult(isSuccess = event.isSuccess, errorMessage = null))
                }
            }.first()
        }

    /**
     * 将补丁合成失败事件转换为可读错误信息。
     */
    private fun HotplugPatchEvent.toErrorMessage(): String? = when (this) {
        is HotplugPatchEvent.PatchApplyPatch ->
            if (success) null else "补丁合成失败：patchFilePath=${patchFilePath}，costMs=${costMs}"

        is HotplugPatchEvent.PatchException ->
            "补丁合成异常：patchFilePath=${patchFilePath}，errorMessage=${errorMessage}"

        is HotplugPatchEvent.PatchInfoCorrupted ->
            "补丁信息损坏：patchFilePath=${patchFilePath}，oldVersion=${oldVersion}，newVersion=${newVersion}"

        is HotplugPatchEvent.PatchPackageCheckFail ->
            "补丁包校验失败：patchFilePath=${patchFilePath}，errorCode=${errorCode}"

        is HotplugPatchEvent.PatchTypeExtractFail ->
            "补丁文件提取失败：patchFilePath=${patchFilePath}，extractToPath=${extractToPath}，filename=${filename}，fileType=${fileType}，fileTypeName=${fileTypeName}"

        is HotplugPatchEvent.PatchVersionCheckFail ->
            "补丁版本校验失败：patchFilePath=${patchFilePath}，patchFileVersion=${patchFileVersion}，oldVersion=${oldVersion}，newVersion=${newVersion}"

        is HotplugPatchEvent.PatchDexOptFail ->
            "补丁 DexOpt 失败：patchFilePath=${patchFilePath}，dexCount=${dexCount}，errorMessage=${errorMessage}"

        is HotplugPatchEvent.PatchServiceStart -> null
    }

    /**
     * 将补丁加载失败事件转换为可读错误信息。
     */
    private fun HotplugLoadEvent.toErrorMessage(): String? = when (this) {
        is HotplugLoadEvent.LoadFileNotFound ->
            "补丁文件不存在：filePath=${filePath}，fileType=${fileType}，isDirectory=${isDirectory}"

        is HotplugLoadEvent.LoadFileMd5Mismatch ->
            "补丁文件 MD5 校验不匹配：filePath=${filePath}，fileType=${fileType}"

        is HotplugLoadEvent.LoadPackageCheckFail ->
            "补丁加载包校验失败：patchFilePath=${patchFilePath}，errorCode=${errorCode}"

        is HotplugLoadEvent.LoadPatchInfoCorrupted ->
            "补丁加载信息损坏：oldVersion=${oldVersion}，newVersion=${newVersion}，patchInfoFilePath=${patchInfoFilePath}"

        is HotplugLoadEvent.PatchListenerReceiveFail ->
            "补丁监听回调接收失败：patchFilePath=${patchFilePath}，errorCode=${errorCode}"

        is HotplugLoadEvent.LoadException ->
            "补丁加载异常：errorCode=$errorCode，exception=${e?.message}"

        is HotplugLoadEvent.PatchResult,
        is HotplugLoadEvent.LoadResult,
        is HotplugLoadEvent.LoadInterpret,
        is HotplugLoadEvent.LoadPatchVersionChanged -> null
    }
}
