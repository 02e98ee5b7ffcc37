package com.yy.myuko.business.hotplug.util

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.tinker.lib.tinker.Tinker
import com.yy.myuko.core.io.SystemPath
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Android has both hotplug runtimes: Tinker patches and the system APK installer. */
fun isHotplugRuntimeSupported(): Boolean = true

/**
 * Version of the Tinker patch loaded in this process, or "" when none is loaded (or Tinker isn't
 * installed).
 */
fun getHotplugVersion(context: Context): String = runCatching {
    val tinker = Tinker.with(context.applicationContext ?: context)
    if (tinker.isTinkerLoaded) tinker.tinkerLoadResultIfPresent?.currentVersion.orEmpty() else ""
}.getOrDefault("")

/**
 * Distribution channel from the application meta-data "CHANNEL"; "Unknown" when it is not set.
 */
fun getAppChannel(context: Context): String = runCatching {
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    info.metaData?.get(CHANNEL_META_KEY)?.toString()?.takeIf { it.isNotBlank() }
}.getOrNull() ?: UNKNOWN_CHANNEL

private const val CHANNEL_META_KEY = "CHANNEL"
private const val UNKNOWN_CHANNEL = "Unknown"

/** Working directory of hotplug downloads (patches, rescue packages, APKs). */
fun getHotplugCacheDir(context: Context): kotlinx.io.files.Path =
    kotlinx.io.files.Path(File(context.cacheDir, "hotplug").apply { mkdirs() }.absolutePath)

/**
 * A debug patch placed at files/hotplug/local_patch.apk, or null when there is none.
 */
fun localPatchPath(context: Context): String? =
    File(File(context.filesDir, "hotplug"), LOCAL_PATCH_NAME).takeIf { it.isFile }?.absolutePath

private const val LOCAL_PATCH_NAME = "local_patch.apk"

fun fileExists(path: String): Boolean = File(path).isFile

fun md5(path: SystemPath): String = path.md5()

/** Hands a downloaded APK to the system installer. */
interface BaseApkInstaller {
    @Throws(java.io.FileNotFoundException::class)
    suspend fun install(context: Context, apkPath: String)
}

/** The platform's installer. */
fun BaseApkInstaller(): BaseApkInstaller = AndroidBaseApkInstaller.INSTANCE

/** Keeps hotplug runs (patch flow, base upgrade check and download) from overlapping. */
class HotplugRunMutex {
    private val mutex = Mutex()

    suspend fun <T> withLock(block: suspend () -> T): T = mutex.withLock { block() }
}
