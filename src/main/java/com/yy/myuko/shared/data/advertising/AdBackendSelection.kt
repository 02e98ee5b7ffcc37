package com.yy.myuko.shared.data.advertising

import android.content.Context
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus
import com.yy.myuko.feature.honeypot.host.internal.AndroidHoneypotEnvironmentDetector
import com.yy.myuko.feature.honeypot.host.internal.HoneypotEnvironmentDetector

/** The ad backends the routing client can create. */
enum class AdBackend { Honey, ToBid }

/** Picks the backend this process tries first. */
fun interface AdBackendSelector {
    fun select(): AdBackend
}

/** Honey inside a honeypot container, ToBid everywhere else, and ToBid when detection fails. */
class HoneypotAwareAdBackendSelector(private val detector: HoneypotEnvironmentDetector) : AdBackendSelector {
    constructor(context: Context) : this(AndroidHoneypotEnvironmentDetector(context))

    override fun select(): AdBackend = when (detector.detectEnvironment()) {
        HoneypotEnvironmentStatus.Honeypot -> AdBackend.Honey
        else -> AdBackend.ToBid
    }
}

/**
 * The process-wide backend order: the selector's pick first, the others after it. The selector
 * runs once, on first read.
 */
class ProcessAdBackendSelection(private val selector: AdBackendSelector) {
    val primary: AdBackend by lazy { selector.select() }

    val order: List<AdBackend>
        get() = listOf(primary) + AdBackend.entries.filter { it != primary }
}
