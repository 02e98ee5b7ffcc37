/*
 * Events of the hotplug flow: package download progress, and what Tinker reports while patching
 * (patch process) and loading (next start). TinkerManager's reporters publish the Tinker events
 * through HotplugEventManager.
 */
package com.yy.myuko.business.hotplug.event

import com.yy.myuko.business.hotplug.error.ErrorCode

/**
 * Download states for one package. Failure carries an ErrorCode so that a report can send its
 * numeric code.
 */
sealed interface DownloadEvent {
    data object Started : DownloadEvent

    /**
     * fraction, downloaded and bytesPerSecond return progress, copied and speedBytesPerSec
     * unchanged. They match the field names of BaseUpgradeDownloadState.Downloading, so the UI
     * state can be filled one-to-one.
     */
    data class Progress(val progress: Float, val copied: Long, val total: Long, val speedBytesPerSec: Long) : DownloadEvent {
        val fraction: Float get() = progress
        val downloaded: Long get() = copied
        val bytesPerSecond: Long get() = speedBytesPerSec
    }

    /**
     * filePath is an alias that returns path unchanged.
     */
    data class Success(val path: String) : DownloadEvent {
        val filePath: String get() = path
    }

    data class Failure(val errorCode: ErrorCode, val message: String) : DownloadEvent
}

/**
 * Events reported while Tinker applies a patch in its patch process. Each names the patch file it
 * concerns; only PatchServiceStart allows that path to be null.
 */
sealed interface HotplugPatchEvent {
    data class PatchServiceStart(val patchFilePath: String?) : HotplugPatchEvent
    data class PatchApplyPatch(val patchFilePath: String, val success: Boolean, val costMs: Long) : HotplugPatchEvent
    data class PatchException(val patchFilePath: String, val errorMessage: String?) : HotplugPatchEvent
    data class PatchInfoCorrupted(val patchFilePath: String, val oldVersion: String?, val newVersion: String?) : HotplugPatchEvent
    /**
     * errorCode is the integer from the package check, passed on as is.
     */
    data class PatchPackageCheckFail(val patchFilePath: String, val errorCode: Int) : HotplugPatchEvent
    data class PatchTypeExtractFail(
        val patchFilePath: String,
        val extractToPath: String,
        val filename: String?,
        val fileType: Int,
        val fileTypeName: String,
    ) : HotplugPatchEvent
    data class PatchVersionCheckFail(
        val patchFilePath: String,
        val patchFileVersion: String?,
        val oldVersion: String?,
        val newVersion: String?,
    ) : HotplugPatchEvent
    /**
     * dexCount and the optional error message describe a failed dex optimisation of this patch.
     */
    data class PatchDexOptFail(val patchFilePath: String, val dexCount: Int, val errorMessage: String?) : HotplugPatchEvent
}

/**
 * Events from the next start, when Tinker loads the installed patch. Integer codes such as
 * loadCode, errorCode and type are passed on without mapping to ErrorCode.
 */
sealed interface HotplugLoadEvent {
    /** The patch process finished; [isSuccess] tells whether the patch was installed. */
    data class PatchResult(val isSuccess: Boolean) : HotplugLoadEvent
    /** Result of loading the patch at this start; 0 is success. */
    data class LoadResult(val patchDirectory: String?, val loadCode: Int, val costMs: Long) : HotplugLoadEvent
    data class LoadFileNotFound(val filePath: String, val fileType: Int, val isDirectory: Boolean) : HotplugLoadEvent
    data class LoadFileMd5Mismatch(val filePath: String, val fileType: Int) : HotplugLoadEvent
    data class LoadPackageCheckFail(val patchFilePath: String, val errorCode: Int) : HotplugLoadEvent
    data class LoadPatchInfoCorrupted(val oldVersion: String?, val newVersion: String?, val patchInfoFilePath: String) :
        HotplugLoadEvent
    data class PatchListenerReceiveFail(val patchFilePath: String, val errorCode: Int) : HotplugLoadEvent
    /**
     * e may be null when only a code is known.
     */
    data class LoadException(val errorCode: Int, val e: Throwable?) : HotplugLoadEvent
    data class LoadInterpret(val type: Int, val e: Throwable?) : HotplugLoadEvent
    /**
     * Both versions are nullable, so a change from or to no version can be reported.
     */
    data class LoadPatchVersionChanged(val oldVersion: String?, val newVersion: String?) : HotplugLoadEvent
}

/** The error code a failed download reports. */
val DownloadEvent.Failure.code: Int get() = errorCode.code
