/*
 * Turns Coil's memory-based cache sizing into three byte budgets and maps a device tier to one of
 * them. The base budget comes from Coil's default percentage, and the low and mid budgets come
 * from 10% and 15% of available memory. Both are capped so they never exceed the base.
 */
package com.yy.myuko.core.ui.foundation.widgets

import android.content.Context
import coil3.memory.MemoryCache
import com.yy.myuko.core.system.device.DeviceTier
import kotlin.ranges.coerceAtMost

/**
 * Derive the Coil memory-cache budgets from the app's available memory: Coil's default share as the
 * base, plus the 10% and 15% shares, each capped at the base.
 */
public fun imageMemoryCacheBudgets(context: Context): ImageMemoryCacheBudgets {
    // The base is passed through imageMemoryCacheBudgetBytes once here, while low and mid go
    // through it inside the overload below.
    val baseBytes = imageMemoryCacheBudgetBytes(
        MemoryCache.Builder().maxSizePercent(context).build().maxSize,
    )
    // Each Builder is used only to read the maxSize computed for one percentage. The cache built
    // from it is thrown away.
    val lowBytes = MemoryCache.Builder().maxSizePercent(context, 0.1).build().maxSize
    val midBytes = MemoryCache.Builder().maxSizePercent(context, 0.15).build().maxSize
    // As an example, if the processed low value is 120 MB and the base is 100 MB, coerceAtMost
    // stores 100 MB. If it is 60 MB, it stays 60 MB.
    return imageMemoryCacheBudgets(baseBytes = baseBytes, lowBytes = lowBytes, midBytes = midBytes)
}

/**
 * Resolve the effective cap for [tier]. When [enabled] is false, or the tier is HIGH or unknown, the
 * cap is the base budget.
 */
public fun imageMemoryCacheCapBytes(budgets: ImageMemoryCacheBudgets, tier: DeviceTier?, enabled: Boolean): Long {
    // A disabled switch returns the base before the tier is looked at, so even LOW gets the base.
    if (!enabled) return budgets.baseBytes
    // The when has no else branch, so adding a DeviceTier value makes this stop compiling until
    // the new value is handled.
    return when (tier) {
        null -> budgets.baseBytes
        DeviceTier.LOW -> budgets.lowBytes
        DeviceTier.MID -> budgets.midBytes
        DeviceTier.HIGH -> budgets.baseBytes
    }
}

/** Builds the budgets, turning the tier sizes into budget bytes capped at [baseBytes]. */
public fun imageMemoryCacheBudgets(
    baseBytes: Long,
    lowBytes: Long,
    midBytes: Long,
): ImageMemoryCacheBudgets = ImageMemoryCacheBudgets(
    baseBytes,
    imageMemoryCacheBudgetBytes(lowBytes).coerceAtMost(baseBytes),
    imageMemoryCacheBudgetBytes(midBytes).coerceAtMost(baseBytes),
)
