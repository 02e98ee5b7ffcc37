/*
 * Checks host availability through ContentProvider authorities, resolved from a supplied list.
 */
package com.yy.myuko.feature.honeypot.host.internal

import kotlin.LazyThreadSafetyMode

/**
 * 通过 ContentProvider Authority 探测宿主可用性的检查器。
 */
internal class ContentProviderHoneypotHostConnectionChecker(
    private val authorityProvider: () -> List<String>,
    private val providerClient: HoneypotHostProviderClient
) : HoneypotHostConnectionChecker {

    /**
     * Resolved once on first access under a lock; blank and repeated entries are dropped, e.g.
     * ["a", " ", "a"] becomes ["a"].
     */
    private val authorities by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        authorityProvider()
            .filter { it.isNotBlank() }
            .distinct()
    }

}
