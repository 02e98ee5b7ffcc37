/*
 * Collects device environment flags as "1"/"0" strings for the risk snapshot. It reads build
 * properties, the debugger state, two global settings and a fixed list of su paths, all on the IO
 * dispatcher.
 */
package com.yy.myuko.shared.data.behavior.risk

import android.content.Context
import android.os.Build
import android.os.Debug
import android.provider.Settings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android 设备环境信号（值为 "1"/"0"）：emulator（构建指纹/型号/硬件像模拟器）、debugger（调试器已连）、
 * adb（USB 调试开着）、dev_options（开发者选项开着）、su（常见位置有 su 文件）。读不到的项不报。
 */
class AndroidRiskEnvProbe(context: Context) : RiskEnvProbe {
    /**
     * Keeps the application context when the given context has one, else the given context itself.
     */
    private val appContext = context.applicationContext ?: context

    override suspend fun probe(): Map<String, String> = withContext(Dispatchers.IO) {
        val out = LinkedHashMap<String, String>()
        out["emulator"] = flag(isEmulator())
        out["debugger"] = flag(Debug.isDebuggerConnected())
        // A setting that cannot be read gives null, so its key is left out of the map instead of
        // being reported as "0".
        globalInt(Settings.Global.ADB_ENABLED)?.let { out["adb"] = flag(it == 1) }
        globalInt(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)?.let { out["dev_options"] = flag(it == 1) }
        // A path whose check throws counts as absent.
        out["su"] = flag(SU_PATHS.any { runCatching { File(it).exists() }.getOrDefault(false) })
        out
    }

    private fun globalInt(name: String): Int? =
        runCatching { Settings.Global.getInt(appContext.contentResolver, name) }.getOrNull()

    private fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT.orEmpty()
        val model = Build.MODEL.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        // Any one match in fingerprint, model, hardware or product is enough to report an
        // emulator.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ||
            model.contains("Emulator") || model.contains("Android SDK built for") ||
            hardware == "goldfish" || hardware == "ranchu" || Build.PRODUCT.orEmpty().contains("sdk")
    }

    private fun flag(value: Boolean) = if (value) "1" else "0"

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/data/local/xbin/su")
    }
}
