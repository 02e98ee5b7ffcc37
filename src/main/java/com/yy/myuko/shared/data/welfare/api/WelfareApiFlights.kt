/*
 * The form in which WelfareApi coalesces its token-keyed VIP reads.
 */
package com.yy.myuko.shared.data.welfare.api

import com.yy.myuko.shared.data.membership.api.InFlightRequestCoalescer

/** Joins a running read under the same [tokenKey]; [bypassCache] runs a fresh read instead. */
internal suspend fun <T> InFlightRequestCoalescer<T>.run(
    tokenKey: Any?,
    bypassCache: Boolean,
    block: suspend () -> T,
): T = run(key = tokenKey, exclusive = bypassCache, block = block)
