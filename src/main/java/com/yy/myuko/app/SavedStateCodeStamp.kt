/*
 * Decides whether a saved-state bundle may be restored. It compares a stamp written at save time
 * with one built from the running app's version code and the loaded tinker patch. Gate drives the
 * flow: filter computes the current stamp, reads the saved stamp through check, and returns null
 * for any verdict other than Restorable, logging why. onSave writes the stamp that filter
 * computed. The helpers of, patchSegment, check and dropLogLine take plain values and need no
 * Context.
 */
package com.yy.myuko.app

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.tencent.tinker.lib.tinker.Tinker

/**
 * savedState 的代码戳闸：存档只在与保存时相同的代码下恢复。
 *
 * 戳 =「基线 versionCode + 已加载 tinker 补丁版本」。
 *
 * - [current]：当下代码戳（未加载补丁记 "base"）。
 * - [check]：保存戳 == 当下戳 → [Verdict.Restorable]；否则
 *   [Verdict.Mismatch] / [Verdict.Missing] / [Verdict.ReadFailed] → 由 [Gate.filter] 丢弃。
 */
internal object SavedStateCodeStamp {

    /** 保存时往 Bundle 里写戳、恢复时读戳比对的键。 */
    private const val EXTRA = "com.yy.myuko.app.savedStateCodeStamp"

    /**
     * 当下代码戳：`<versionCode>:<已加载补丁版本>`，未加载补丁或补丁版本为空时记 "base"。
     */
    fun current(context: Context): String = of(versionCode(context), loadedPatchVersion(context))

    /** 存档判定结果。[Verdict.Restorable] 可恢复；其余由 [Gate.filter] 丢弃。 */
    enum class Verdict(val logReason: String) {
        // Only this verdict lets a bundle through. Gate logs dropped bundles only, so the ok
        // reason is not logged by it.
        Restorable("ok"),
        Missing("missing"),
        Mismatch("mismatch"),
        ReadFailed("read_failed"),
    }

    /**
     * 判定存档可否恢复：保存戳 == 当下戳 → [Verdict.Restorable]；无戳 → [Verdict.Missing]；
     * 戳不等 → [Verdict.Mismatch]；读戳抛异常 → [Verdict.ReadFailed]。
     */
    fun check(currentStamp: String, readSavedStamp: () -> String?): Check {
        // The read is passed in as a lambda, so an exception thrown while reading the bundle is
        // caught here and becomes ReadFailed instead of escaping from onCreate.
        val saved = try {
            readSavedStamp()
        } catch (_: Throwable) {
            return Check(Verdict.ReadFailed, null)
        }
        return when (saved) {
            null -> Check(Verdict.Missing, null)
            // Stamps are compared as strings. With current "120:base", a saved "120:base" is
            // Restorable and a saved "120:7" is Mismatch; the saved value is kept for the log
            // line.
            currentStamp -> Check(Verdict.Restorable, saved)
            else -> Check(Verdict.Mismatch, saved)
        }
    }

    // 已加载的 tinker 补丁版本；未加载或取不到时为 null。
    fun loadedPatchVersion(context: Context): String? = try {
        // Any Throwable from Tinker is swallowed and gives null, so the stamp falls back to base.
        Tinker.with(context.applicationContext).let { patchSegment(it.isTinkerLoaded, it.tinkerLoadResultIfPresent?.currentVersion) }
    } catch (_: Throwable) {
        null
    }

    /**
     * Reads longVersionCode from API 28 (P) on and the deprecated int field below that. Any lookup
     * failure gives -1, which still builds a stable stamp such as "-1:base".
     */
    fun versionCode(context: Context): Long = try {
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }
        packageInfo
    } catch (_: Throwable) {
        -1L
    }

    /** 补丁段：tinker 已加载时取补丁版本，否则 null。 */
    fun patchSegment(loaded: Boolean, version: String?): String? = if (loaded) version else null

    /**
     * A null or blank patch becomes base: of(120, "  ") gives "120:base" and of(120, "7") gives
     * "120:7".
     */
    fun of(versionCode: Long, patch: String?): String = "$versionCode:${patch?.takeIf { it.isNotBlank() } ?: "base"}"

    data class Check(val verdict: Verdict, val savedStamp: String?)

    /**
     * Example for a changed patch: "drop_saved_state reason=mismatch saved=120:7
     * current=120:base". A missing saved stamp prints as -.
     */
    fun dropLogLine(check: Check, currentStamp: String): String =
        "drop_saved_state reason=" + check.verdict.logReason +
            " saved=" + (check.savedStamp ?: "-") + " current=" + currentStamp

    /**
     * 有状态封装：持当下代码戳。[filter] 在 super.onCreate 前过滤 savedInstanceState，
     * [onSave] 把同一戳写进新的 savedState。
     */
    class Gate {
        /**
         * filter sets this on every call, and onSave writes whatever value it holds, so filter has
         * to run first.
         */
        private var stamp: String = ""
        /**
         * True only when the last filter call saw a non-null bundle and rejected it.
         * onRestoreInstanceState reads it.
         */
        var dropped: Boolean = false
            private set

        fun filter(context: Context, savedInstanceState: Bundle?): Bundle? {
            // The stamp is computed before the null check, so a fresh start still has a stamp for
            // the next onSave.
            stamp = current(context)
            if (savedInstanceState == null) {
                // Reset here so a fresh start never skips restore because of an earlier decision.
                dropped = false
                return null
            }
            val check = check(stamp, { savedInstanceState.getString(EXTRA) })
            dropped = check.verdict != Verdict.Restorable
            if (dropped) Log.w("SavedStateCodeStamp", dropLogLine(check, stamp))
            // Returns the original bundle unchanged when it is restorable, and null otherwise.
            return savedInstanceState.takeUnless { dropped }
        }

        /** 由 onSaveInstanceState 调用，把当下戳写入 [outState]，供恢复时比对。 */
        fun onSave(outState: Bundle) {
            outState.putString(EXTRA, stamp)
        }
    }
}
