/*
 * Returns a per-install device identifier. It is resolved in order from the in-memory field, then
 * the stored preference, then a legacy preference key that is moved to the new key, and finally a
 * freshly computed SHA-256 hex digest of device properties. Every path fills the in-memory field,
 * so later calls skip the preferences.
 */
package com.garlenex.player.internal.drm

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.garlenex.player.internal.CryptoUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.security.MessageDigest

internal object DeviceFingerprint {
    /**
     * Volatile makes a value written by one thread visible to the others. Two threads racing on
     * the first call may both compute and store a value.
     */
    @Volatile
    private var cachedFingerprint: String? = null

    fun generate(context: Context): String {
        cachedFingerprint?.let { return it }

        val prefs = context.applicationContext.getSharedPreferences("garlenex_drm_device_fp", Context.MODE_PRIVATE)
        val cached = prefs.getString("zq_3b64ab89c742", null)
        if (!cached.isNullOrEmpty()) {
            cachedFingerprint = cached
            return cached
        }

        val legacy = prefs.getString("device_fingerprint", null)
        if (!legacy.isNullOrEmpty()) {
            // Migrates the old entry in one edit: it copies the value under the new key and
            // removes the old key, with apply writing asynchronously.
            prefs.edit().putString("zq_3b64ab89c742", legacy).remove("device_fingerprint").apply()
            cachedFingerprint = legacy
            return legacy
        }

        val fp = computeFingerprint(context)
        prefs.edit().putString("zq_3b64ab89c742", fp).apply()
        cachedFingerprint = fp
        return fp
    }

    /**
     * Joins the Android ID, the build fingerprint, the serial and the CPU features with '|', then
     * hashes the result into a hex string.
     */
    private fun computeFingerprint(context: Context): String {
        val stableSerial = Build.SERIAL
        val sb = StringBuilder()
        
        val androidId = try {
            // A null result and a thrown exception both become "unknown", so the joined string
            // keeps the same number of fields.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        } catch (e: Exception) { "unknown" }
        
        sb.append(androidId).append('|')
        sb.append(Build.FINGERPRINT).append('|')
        sb.append(try { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stableSerial else stableSerial } catch (e: Exception) { "unknown" }).append('|')
        sb.append(getCpuFeatures())

        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(sb.toString().toByteArray())
        return CryptoUtils.toHex(hash)
    }

    /**
     * Builds a string such as "abi:arm64-v8a,armeabi-v7a|hw:X|impl:0x41|part:0xd05|cores:8". It
     * uses the supported ABIs, the matching /proc/cpuinfo lines and the processor count. Every
     * matching line is appended, so a cpuinfo that repeats per-core lines repeats those entries.
     */
    private fun getCpuFeatures(): String {
        val sb = StringBuilder()
        try {
            val abis = Build.SUPPORTED_ABIS.joinToString(",")
            sb.append("abi:").append(abis)
            
            // Read some hardware features if possible
            val f = File("/proc/cpuinfo")
            if (f.exists()) {
                BufferedReader(InputStreamReader(FileInputStream(f))).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        if (line!!.startsWith("Hardware")) {
                            sb.append("|hw:").append(line!!.substringAfter(":").trim())
                        } else if (line!!.startsWith("CPU implementer")) {
                            sb.append("|impl:").append(line!!.substringAfter(":").trim())
                        } else if (line!!.startsWith("CPU part")) {
                            sb.append("|part:").append(line!!.substringAfter(":").trim())
                        }
                    }
                }
            }
            sb.append("|cores:").append(Runtime.getRuntime().availableProcessors())
        } catch (e: Exception) {
            // Any exception discards what was gathered so far and returns a fixed string, so the
            // fingerprint can still be computed.
            return "cpu:unknown"
        }
        return sb.toString()
    }
}
