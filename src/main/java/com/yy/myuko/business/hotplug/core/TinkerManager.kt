/*
 * Installs Tinker for the application and forwards what its reporters see (patching in the patch
 * process, loading at start) to HotplugEventManager, where the hotplug use cases wait for them.
 */
package com.yy.myuko.business.hotplug.core

import android.content.Context
import android.content.Intent
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.listener.DefaultPatchListener
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.reporter.DefaultLoadReporter
import com.tencent.tinker.lib.reporter.DefaultPatchReporter
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.loader.shareutil.SharePatchInfo
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.yy.myuko.business.hotplug.event.HotplugLoadEvent
import com.yy.myuko.business.hotplug.event.HotplugPatchEvent
import com.yy.myuko.core.platform.logger
import java.io.File

/**
 * Holds process-wide state, so Tinker is installed at most once per process, however many times
 * initialize runs.
 */
object TinkerManager {
    private val log = logger("Hotplug.Tinker")
    /**
     * Set only after TinkerInstaller.install returns without throwing, so a failed install can be
     * tried again on a later initialize call.
     */
    @Volatile
    private var installed = false

    /** Early in attach: nothing to do before install yet but keep the order of the start. */
    fun preinitialize(applicationLike: ApplicationLike) {
        log.d { "preinitialize ${applicationLike.javaClass.simpleName}" }
    }

    /** Installs Tinker once; a failing install leaves the app running without patches. */
    @Synchronized
    fun initialize(applicationLike: ApplicationLike) {
        // Makes repeated calls no-ops once an install has succeeded.
        if (installed) return
        // With no Application there is nothing to install into; installed stays false.
        val context = applicationLike.application ?: return
        // runCatching also catches Errors thrown by install; the failure is only logged and the
        // app carries on.
        runCatching {
            // The load and patch reporters are this file's subclasses, so Tinker's callbacks also
            // reach HotplugEventManager; the listener, the result service and UpgradePatch are the
            // library defaults.
            TinkerInstaller.install(
                applicationLike,
                EventLoadReporter(context),
                EventPatchReporter(context),
                DefaultPatchListener(context),
                DefaultTinkerResultService::class.java,
                UpgradePatch(),
            )
            installed = true
        }.onFailure { log.w(it) { "Tinker install failed" } }
    }

    /**
     * Each override calls super first so Tinker's default handling still runs, then emits a
     * HotplugLoadEvent holding plain values, with files reduced to path strings.
     */
    private class EventLoadReporter(context: Context) : DefaultLoadReporter(context) {
        override fun onLoadResult(patchDirectory: File?, loadCode: Int, cost: Long) {
            super.onLoadResult(patchDirectory, loadCode, cost)
            // A null patchDirectory gives a null path in the event.
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadResult(patchDirectory?.path, loadCode, cost))
        }

        override fun onLoadException(e: Throwable?, errorCode: Int) {
            super.onLoadException(e, errorCode)
            // The event keeps the error code and the Throwable, which may be null.
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadException(errorCode, e))
        }

        override fun onLoadFileNotFound(file: File, fileType: Int, isDirectory: Boolean) {
            super.onLoadFileNotFound(file, fileType, isDirectory)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadFileNotFound(file.path, fileType, isDirectory))
        }

        override fun onLoadFileMd5Mismatch(file: File, fileType: Int) {
            super.onLoadFileMd5Mismatch(file, fileType)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadFileMd5Mismatch(file.path, fileType))
        }

        override fun onLoadPackageCheckFail(patchFile: File, errorCode: Int) {
            super.onLoadPackageCheckFail(patchFile, errorCode)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadPackageCheckFail(patchFile.path, errorCode))
        }

        override fun onLoadPatchInfoCorrupted(oldVersion: String?, newVersion: String?, patchInfoFile: File) {
            super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile.path))
        }

        override fun onLoadPatchListenerReceiveFail(patchFile: File, errorCode: Int) {
            super.onLoadPatchListenerReceiveFail(patchFile, errorCode)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.PatchListenerReceiveFail(patchFile.path, errorCode))
        }

        /**
         * type and the Throwable, which may be null, are forwarded as they are.
         */
        override fun onLoadInterpret(type: Int, e: Throwable?) {
            super.onLoadInterpret(type, e)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadInterpret(type, e))
        }

        /**
         * Only the old and new versions are forwarded; the directory and the current patch name
         * are dropped.
         */
        override fun onLoadPatchVersionChanged(oldVersion: String?, newVersion: String?, patchDirectoryFile: File?, currentPatchName: String?) {
            super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName)
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.LoadPatchVersionChanged(oldVersion, newVersion))
        }
    }

    /**
     * Mirrors EventLoadReporter for the patching side: super first, then a HotplugPatchEvent with
     * the file as a path string.
     */
    private class EventPatchReporter(context: Context) : DefaultPatchReporter(context) {
        override fun onPatchServiceStart(intent: Intent?) {
            super.onPatchServiceStart(intent)
            // dataString is null when there is no intent or the intent carries no data.
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchServiceStart(intent?.dataString))
        }

        /**
         * The result is emitted on both streams, so code waiting on load events also sees whether
         * patching succeeded.
         */
        override fun onPatchResult(patchFile: File, success: Boolean, cost: Long) {
            super.onPatchResult(patchFile, success, cost)
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchApplyPatch(patchFile.path, success, cost))
            HotplugEventManager.emitLoadEvent(HotplugLoadEvent.PatchResult(success))
        }

        override fun onPatchException(patchFile: File, e: Throwable?) {
            super.onPatchException(patchFile, e)
            // Only the exception's message is kept, null when there is no exception.
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchException(patchFile.path, e?.message))
        }

        override fun onPatchInfoCorrupted(patchFile: File, oldVersion: String?, newVersion: String?) {
            super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion)
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchInfoCorrupted(patchFile.path, oldVersion, newVersion))
        }

        override fun onPatchPackageCheckFail(patchFile: File, errorCode: Int) {
            super.onPatchPackageCheckFail(patchFile, errorCode)
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchPackageCheckFail(patchFile.path, errorCode))
        }

        override fun onPatchTypeExtractFail(patchFile: File, extractTo: File, filename: String?, fileType: Int) {
            super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType)
            // Both the numeric fileType and its name from ShareTinkerInternals.getTypeString go
            // into the event.
            HotplugEventManager.emitPatchEvent(
                HotplugPatchEvent.PatchTypeExtractFail(
                    patchFile.path, extractTo.path, filename, fileType, ShareTinkerInternals.getTypeString(fileType),
                ),
            )
        }

        override fun onPatchVersionCheckFail(patchFile: File, oldPatchInfo: SharePatchInfo?, patchFileVersion: String?) {
            super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion)
            // The old and new versions come from oldPatchInfo and are null when it is absent.
            HotplugEventManager.emitPatchEvent(
                HotplugPatchEvent.PatchVersionCheckFail(
                    patchFile.path, patchFileVersion, oldPatchInfo?.oldVersion, oldPatchInfo?.newVersion,
                ),
            )
        }

        override fun onPatchDexOptFail(patchFile: File, dexFiles: List<File>, t: Throwable?) {
            super.onPatchDexOptFail(patchFile, dexFiles, t)
            // Only the number of dex files is forwarded, not the files.
            HotplugEventManager.emitPatchEvent(HotplugPatchEvent.PatchDexOptFail(patchFile.path, dexFiles.size, t?.message))
        }
    }
}
