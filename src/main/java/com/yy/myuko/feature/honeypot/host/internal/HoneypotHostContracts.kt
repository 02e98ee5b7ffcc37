package com.yy.myuko.feature.honeypot.host.internal

import android.content.Context
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus

/** Tells a virtual container environment from a regular one. */
interface HoneypotEnvironmentDetector {
    fun detectEnvironment(): HoneypotEnvironmentStatus
}

/** Checks whether the container host can be reached. */
interface HoneypotHostConnectionChecker

/** Looks up the host's ContentProviders. */
interface HoneypotHostProviderClient {
    fun isProviderAvailable(authority: String): Boolean
}

/** The host side of the honeypot feature: environment detection and host connection. */
interface HoneypotHostPlatform {
    val environmentDetector: HoneypotEnvironmentDetector
    val connectionChecker: HoneypotHostConnectionChecker

    fun detectEnvironment(): HoneypotEnvironmentStatus = environmentDetector.detectEnvironment()
}

internal class AndroidHoneypotHostPlatform(
    override val environmentDetector: HoneypotEnvironmentDetector,
    override val connectionChecker: HoneypotHostConnectionChecker,
) : HoneypotHostPlatform

internal class AndroidHoneypotHostProviderClient(private val context: Context) : HoneypotHostProviderClient {
    override fun isProviderAvailable(authority: String): Boolean =
        runCatching { context.packageManager.resolveContentProvider(authority, 0) != null }.getOrDefault(false)
}

internal val honeypotEnvironmentLogger get() = HoneypotEnvironmentDetectorKt.getHoneypotEnvironmentLogger()

internal fun resolveVirtualAppProcess(context: Context): Boolean? = HoneypotEnvironmentDetectorKt.resolveVirtualAppProcess(context)

internal fun hasVirtualContainerPath(context: Context): Boolean = HoneypotEnvironmentDetectorKt.hasVirtualContainerPath(context)
