/*
 * Models of the hotplug flow: the version-check request and answer, the actions the decision
 * policy takes from them, the update packages, and the results the coordinators hand back.
 */
package com.yy.myuko.business.hotplug.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How a package is fetched: a plain multi-connection download, or a fetch that the client unpacks. */
enum class DownloadMode(val value: Int) {
    Download(0),
    Fetch(1);

    companion object {
        /** Unknown or missing values download plainly. */
        fun fromValue(value: Int?): DownloadMode = entries.firstOrNull { it.value == value } ?: Download

        fun fromValue(value: String?): DownloadMode =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) || it.value.toString() == value } ?: Download
    }
}

enum class UpdatePackageType { PatchPackage, BaseApk }

/** One downloadable package: a Tinker patch or a full APK. */
data class UpdatePackage(
    val updatePackageId: String,
    val type: UpdatePackageType,
    val version: String,
    val fileSize: Long,
    val fileMd5: String,
    val downloadUrl: String,
    val resourceKey: String,
    val downloadMode: DownloadMode,
)

/** What the app tells the service on a version check. */
data class PatchCheckRequest(
    val deviceId: String,
    /** The installed APK's version name. */
    val baseVersion: String,
    /** Version of the loaded patch, "" when none is loaded. */
    val patchVersion: String,
    /** Resource key (variant) of this build's patches. */
    val patchResourceKey: String,
    val channel: String = "",
    val platform: String = "android",
)

/** The service's answer to a version check. */
data class PatchCheckResponse(
    val hasUpdate: Boolean,
    val taskId: String = "",
    val fallbackDepth: Int = 0,
    val updateDesc: String = "",
    /** A patch for the installed base. */
    val patch: UpdatePackage? = null,
    /** A newer full APK. */
    val upgrade: UpdatePackage? = null,
    /** The service asks to remove the loaded patch. */
    val revoke: Boolean = false,
)

/** What a check leads to. */
sealed interface PatchAction {
    data object NoUpdate : PatchAction

    data class PatchUpdate(
        val taskId: String,
        val fallbackDepth: Int,
        val updateDesc: String,
        val version: Long,
        val updatePackage: UpdatePackage,
    ) : PatchAction

    data class BaseApkUpdate(
        val taskId: String,
        val updateDesc: String,
        val upgradePackage: UpdatePackage,
    ) : PatchAction

    data class RevokePatch(val taskId: String) : PatchAction
}

/** How a hotplug run ended. */
sealed interface PatchUpdateResult {
    data object NoUpdate : PatchUpdateResult

    /** A local debug patch was applied instead of the remote flow. */
    data object LocalUpdate : PatchUpdateResult

    data class PatchApplied(
        val taskId: String,
        val fallbackDepth: Int,
        val updateDesc: String,
        val version: Long,
        val updatePackage: UpdatePackage,
        val installedPath: String,
    ) : PatchUpdateResult

    data class BaseApkReady(
        val taskId: String,
        val updateDesc: String,
        val upgradePackage: UpdatePackage,
        val apkPath: String,
    ) : PatchUpdateResult

    data class PatchRevoked(val taskId: String) : PatchUpdateResult
}

/** Result of a manual base-upgrade check. */
sealed interface BaseUpdateResult {
    data object UpToDate : BaseUpdateResult

    data class UpdateAvailable(
        val taskId: String,
        val updateDesc: String,
        val upgradePackage: UpdatePackage,
        val request: PatchCheckRequest,
    ) : BaseUpdateResult
}

/** A downloaded full APK, ready for the system installer. */
data class BaseApkDownloaded(
    val taskId: String,
    val updateDesc: String,
    val upgradePackage: UpdatePackage,
    val apkPath: String,
)

/** Download progress of a manual base upgrade, for the UI. */
sealed interface BaseUpgradeDownloadState {
    data object Idle : BaseUpgradeDownloadState
    data object Starting : BaseUpgradeDownloadState
    data class Downloading(val fraction: Float, val downloaded: Long, val total: Long, val bytesPerSecond: Long) :
        BaseUpgradeDownloadState
    data class Succeeded(val filePath: String) : BaseUpgradeDownloadState
    data class Failed(val message: String) : BaseUpgradeDownloadState
}

/** Outcome of handing a patch to Tinker. */
data class HotplugPatchResult(
    val isSuccess: Boolean,
    val errorMessage: String?,
    val totalCostTime: Long = 0L,
)

/** Events of the hotplug progress report. */
enum class PatchReportEventType {
    CheckSuccess,
    DownloadStart,
    DownloadSuccess,
    DownloadFail,
    InstallStart,
    InstallSuccess,
    InstallFail,
    PatchLoadOk,
    PatchLoadFail,
    RevokeSuccess,
    RevokeFail,
}

/** One progress report sent to the service. */
data class PatchReportRequest(
    val taskId: String,
    val eventType: PatchReportEventType,
    val deviceId: String,
    val appVersion: String,
    val bundleVersion: String,
    val errorCode: com.yy.myuko.business.hotplug.error.ErrorCode?,
    val errorMessage: String?,
    val progress: Int?,
    val extras: Map<String, String>?,
    val reportId: String,
    val timestamp: Long,
)

@Serializable
data class PatchCheckRequestDto(
    @SerialName("deviceId") val deviceId: String,
    @SerialName("baseVersion") val baseVersion: String,
    @SerialName("patchVersion") val patchVersion: String,
    @SerialName("resourceKey") val resourceKey: String,
    @SerialName("channel") val channel: String,
    @SerialName("platform") val platform: String,
)

@Serializable
data class PatchReportRequestDto(
    val taskId: String,
    val eventType: String,
    val deviceId: String,
    val appVersion: String,
    val bundleVersion: String,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
    val progress: Int? = null,
    val extras: Map<String, String>? = null,
    val reportId: String,
    val timestamp: Long,
)
