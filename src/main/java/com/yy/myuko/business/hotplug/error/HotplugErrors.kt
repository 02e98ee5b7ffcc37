/*
 * Errors of the hotplug flows: the patch flow (HotplugError), the manual base upgrade check and
 * download (UpdateCheckError), the APK install hand-off (BaseApkInstallError) and applying a patch
 * through Tinker (HotplugPatchError). ErrorCode is what progress reports carry.
 */
package com.yy.myuko.business.hotplug.error

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.hotplug.model.HotplugPatchResult
import java.io.FileNotFoundException
import kotlin.time.Duration

/**
 * Codes carried in progress reports. The leading digit groups them: 1 for download, 2 for install,
 * 3 for load and 4 for revoke.
 */
enum class ErrorCode(val code: Int) {
    DownloadError(1001),
    DownloadException(1002),
    Md5Mismatch(1003),
    InstallFailed(2001),
    ApplyTimeout(2002),
    LoadFailed(3001),
    RevokeFailed(4001),
}

/**
 * message is open, so each case either fixes its text, as the data objects do, or takes it as a
 * constructor field.
 */
sealed class HotplugError(open val message: String) {
    data object Unsupported : HotplugError("当前平台不支持热更")
    data object LocalPatchNotFound : HotplugError("本地无调试补丁")
    /**
     * The message defaults to the wrapped generic error's message unless the caller passes
     * another.
     */
    data class Upstream(val genericError: GenericError, override val message: String = genericError.message) :
        HotplugError(message)
    data class NoDistributablePackage(override val message: String) : HotplugError(message)
    data class DecisionFailed(override val message: String) : HotplugError(message)
    data class DownloadFailed(override val message: String) : HotplugError(message)
    data class PatchApplyFailed(override val message: String) : HotplugError(message)
    data class PatchRevokeFailed(override val message: String) : HotplugError(message)
}

sealed class UpdateCheckError(open val message: String) {
    data object Unsupported : UpdateCheckError("当前平台不支持整包升级")
    /**
     * Unlike HotplugError.Upstream, this case always takes the generic error's message and cannot
     * override it.
     */
    data class Upstream(val genericError: GenericError) : UpdateCheckError(genericError.message)
    data class DownloadFailed(override val message: String) : UpdateCheckError(message)
    data class Unknown(override val message: String) : UpdateCheckError(message)
}

sealed class BaseApkInstallError(open val message: String) {
    data class Unsupported(override val message: String) : BaseApkInstallError(message)
    data class ApkMissing(override val message: String) : BaseApkInstallError(message)
    data class InstallerUnavailable(override val message: String) : BaseApkInstallError(message)
    /** Installing apps from this source is not allowed yet (the user has to permit it). */
    data class PermissionDenied(override val message: String) : BaseApkInstallError(message)
    data class Unknown(override val message: String) : BaseApkInstallError(message)
}

/** A missing file is ApkMissing; no activity to install with is InstallerUnavailable. */
fun Throwable.toBaseApkInstallError(): BaseApkInstallError {
    // The text is the throwable's message, else its simple class name, else an empty string for
    // classes without one.
    val text = message ?: this::class.simpleName.orEmpty()
    return when {
        this is FileNotFoundException -> BaseApkInstallError.ApkMissing(text)
        // An IllegalArgumentException is also treated as having no installer to use.
        this::class.simpleName == "ActivityNotFoundException" || this is IllegalArgumentException ->
            BaseApkInstallError.InstallerUnavailable(text)
        else -> BaseApkInstallError.Unknown(text)
    }
}

/**
 * Each case builds its message from its fields. For example, Timeout with path /a.apk and a 30s
 * timeout gives a text that contains path=/a.apk, timeout=30s.
 */
sealed class HotplugPatchError(open val message: String) {
    data class TriggerFailed(val patchFilePath: String, val cause: Throwable) :
        HotplugPatchError("补丁投递失败：path=$patchFilePath, ${cause.message ?: cause::class.simpleName}")
    /**
     * Uses the result's errorMessage, or a fixed text when that message is null.
     */
    data class ApplyFailed(val result: HotplugPatchResult) :
        HotplugPatchError(result.errorMessage ?: "补丁应用失败")
    data class Timeout(val patchFilePath: String, val timeout: Duration) :
        HotplugPatchError("补丁应用超时：path=$patchFilePath, timeout=$timeout")
}
