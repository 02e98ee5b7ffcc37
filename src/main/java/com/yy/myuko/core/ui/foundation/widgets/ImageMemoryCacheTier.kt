/*
 * Keeps one Coil MemoryCache together with its budgets, and sets that cache's maxSize to the cap
 * for the device tier. attach stores the cache and budgets and then calls apply. apply reads the
 * tier and the enabled flag, picks the cap inside a lock and writes it only when it differs from
 * the last cap written. It then logs outside the lock. apply returns null until attach has been
 * given a non-null cache.
 */
package com.yy.myuko.core.ui.foundation.widgets

import co.touchlab.kermit.Logger
import coil3.memory.MemoryCache
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.device.CurrentDeviceTier
import com.yy.myuko.core.system.device.DeviceTier

/**
 * Sizes the app's Coil [MemoryCache] per [DeviceTier]: LOW and MID get their own budgets, while HIGH
 * or a not yet resolved tier keeps the base budget.
 */
public object ImageMemoryCacheTier {
    /**
     * Guards cache, budgets and appliedBytes together, so the check against the last cap and the
     * write of the new one happen as one step.
     */
    private val lock: Any = Any()

    private var budgets: ImageMemoryCacheBudgets? = null

    private var cache: MemoryCache? = null

    /**
     * The value -1 is never a cap, so after attach resets it the next apply always writes maxSize.
     */
    private var appliedBytes: Long = -1L

    private val log: Logger by lazy { logger("Perf") }

    /**
     * Master switch: when true (default) the cap follows the device tier; when false it pins to
     * [ImageMemoryCacheBudgets.baseBytes] regardless of tier, without detaching Coil's cache.
     * Call [apply] after flipping it for the change to take effect.
     */
    @Volatile
    public var enabled: Boolean = true

    /**
     * Bind [cache] to its [budgets] and apply the resulting cap. A no-op for a null [cache].
     */
    public fun attach(cache: MemoryCache?, budgets: ImageMemoryCacheBudgets) {
        if (cache == null) return
        // If a second attach replaces the cache, the new cache is stored here and then receives
        // its cap through the apply call below.
        synchronized(lock) {
            this.cache = cache
            this.budgets = budgets
            appliedBytes = -1L
        }
        apply()
    }

    /**
     * Resolve the cap for the current tier and set it on the cache, idempotently. Returns null if no
     * cache is attached, otherwise the cap in effect. Only a changed cap is applied and logged.
     */
    public fun apply(): Long? {
        // An unresolved tier is treated as unknown.
        val tier = CurrentDeviceTier.INSTANCE.let { if (it.isResolved()) it.get() else null }
        // The flag is read once, so the cap and the log line both reflect the same value.
        val enabledNow = enabled
        val resolved = synchronized(lock) {
            // synchronized is inline, so this return leaves apply itself with null, and the log is
            // skipped.
            val captured = cache ?: return null
            val b = budgets ?: return null
            val cap = imageMemoryCacheCapBytes(b, tier, enabledNow)
            // If the cap is unchanged this returns early and skips both the write and the log.
            if (cap == appliedBytes) return cap
            captured.maxSize = cap
            appliedBytes = cap
            // The cache size is captured under the lock, so the logged size_bytes matches the
            // moment the cap was written.
            Triple(cap, captured.size, b)
        }
        val (cap, sizeBytes, b) = resolved
        // Logging runs after the lock is released, so a slow logger cannot block another apply.
        log.i {
            "event=image_mem_cache tier=${tier?.logName ?: "unresolved"} on=$enabledNow " +
                "cap_bytes=$cap base_bytes=${b.baseBytes} low_bytes=${b.lowBytes} " +
                "mid_bytes=${b.midBytes} size_bytes=$sizeBytes"
        }
        return cap
    }
}
