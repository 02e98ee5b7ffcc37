/*
 * Turns a revoke action into a run result. It runs the injected removal, then returns PatchRevoked
 * carrying the action's task id; if the removal throws, it returns a PatchRevokeFailed error
 * instead.
 */
package com.yy.myuko.business.hotplug.core.usecase

import arrow.core.Either
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchUpdateResult
import kotlinx.coroutines.CancellationException

/** Removes the loaded patch when the service asks for it; [cleanPatch] does the removal. */
class RevokePatchUseCase(private val cleanPatch: suspend () -> Unit) {
    suspend operator fun invoke(action: PatchAction.RevokePatch): Either<HotplugError, PatchUpdateResult> =
        try {
            cleanPatch()
            Either.Right(PatchUpdateResult.PatchRevoked(action.taskId))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported as a failed
            // revoke.
            throw e
        } catch (e: Exception) {
            // The message falls back to the exception's class name when the exception has no
            // message.
            Either.Left(HotplugError.PatchRevokeFailed("撤销热补丁失败：${e.message ?: e::class.simpleName}"))
        }
}
