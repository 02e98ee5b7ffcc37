/*
 * Chooses between a timed splash for returning users and a paged guide for new users. The splash
 * defaults to 3000 ms and can be skipped.
 */
package com.yy.myuko.shared.presentation.screen.splash

import androidx.compose.runtime.Immutable

/**
 * Splash 配置
 */
@Immutable
sealed interface SplashConfig {
    data class ExistingUserSplash(
        val content: SplashMedia,
        val durationMillis: Long = 3000L,
        val skipEnabled: Boolean = true
    ) : SplashConfig

    data class NewUserGuide(
        val pages: List<GuidePage>
    ) : SplashConfig
}
