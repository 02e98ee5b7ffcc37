/*
 * Keeps a consecutive-fallback counter in private SharedPreferences, and three fallbacks in a row
 * deny the path for seven days under the same app version. isDenied clears the counter once that
 * window or version no longer applies. Every access is wrapped so that a failure reads as not
 * denied, or as a count of 0.
 */
package com.yy.myuko.feature.videoplayer.player

import android.content.Context
import android.os.Build

class DirectOutHealthStore(
  context: Context,
  private val nowMs: () -> Long = { System.currentTimeMillis() },
  private val versionCode: () -> Long = { appVersionCode(context) },
) {

  private val prefs = context.applicationContext
    .getSharedPreferences("player_direct_out_health", Context.MODE_PRIVATE)

  fun isDenied(): Boolean {
    return runCatching {
      if (prefs.getInt(KEY_CONSECUTIVE, 0) < THRESHOLD) return false
      val deniedAt = prefs.getLong(KEY_DENIED_AT, 0L)
      val elapsed = nowMs() - deniedAt
      // A zero stamp or a negative elapsed time, such as after the clock moves back, counts as
      // expired and triggers the reset below.
      val withinCooldown = deniedAt > 0L && elapsed >= 0L && elapsed < COOLDOWN_MS
      val denied = withinCooldown && prefs.getLong(KEY_DENIED_VERSION, -1L) == versionCode()
      if (!denied) {
        prefs.edit()
          .putInt(KEY_CONSECUTIVE, 0)
          .remove(KEY_DENIED_AT)
          .remove(KEY_DENIED_VERSION)
          .apply()
      }
      denied
    }.getOrDefault(false)
  }

  fun onFallback(): Int {
    return runCatching {
      val count = prefs.getInt(KEY_CONSECUTIVE, 0) + 1
      val edit = prefs.edit().putInt(KEY_CONSECUTIVE, count)
      // Only the exact third call stamps the time and version, so later calls raise the count but
      // keep the first stamp.
      if (count == THRESHOLD) {
        edit.putLong(KEY_DENIED_AT, nowMs()).putLong(KEY_DENIED_VERSION, versionCode())
      }
      edit.apply()
      count
    }.getOrDefault(0)
  }

  fun onHealthy() {
    runCatching {
      val count = prefs.getInt(KEY_CONSECUTIVE, 0)
      // At or past the threshold a healthy run leaves the count alone, so an active denial ends
      // only through isDenied.
      if (count in 1 until THRESHOLD) {
        prefs.edit().putInt(KEY_CONSECUTIVE, 0).apply()
      }
    }
  }

  companion object {
    private const val THRESHOLD = 3
    private const val COOLDOWN_MS = 7L * 24L * 60L * 60L * 1000L
    private const val KEY_CONSECUTIVE = "consecutive_fallbacks"
    private const val KEY_DENIED_AT = "denied_at_ms"
    private const val KEY_DENIED_VERSION = "denied_version_code"

    private fun appVersionCode(context: Context): Long {
      return runCatching {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
      }.getOrDefault(-1L)
    }
  }
}
