/*
 * Builds the default host platform from an environment detector and a ContentProvider-based
 * connection checker, both given the same context.
 */
package com.yy.myuko.feature.honeypot.host.internal

import android.content.Context

internal fun defaultHoneypotHostPlatform(
    context: Context,
    preferredAuthority: String?
): HoneypotHostPlatform {
    // Prefers the application context and falls back to the passed context when it is null.
    val appContext = context.applicationContext ?: context
    return AndroidHoneypotHostPlatform(
        AndroidHoneypotEnvironmentDetector(appContext),
        ContentProviderHoneypotHostConnectionChecker(
            authorityProvider = {
                // 显式指定的 Authority 优先，否则使用默认宿主 Authority 列表
                preferredAuthority?.takeIf { it.isNotBlank() }?.let(::listOf)
                    ?: defaultHoneypotHostProviderAuthorities(appContext)
            },
            providerClient = AndroidHoneypotHostProviderClient(appContext)
        )
    )
}
