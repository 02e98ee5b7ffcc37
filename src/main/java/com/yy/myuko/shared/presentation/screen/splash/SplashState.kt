/*
 * Defines the splash screen's states, its user actions and the string keys for dynamic-component
 * events. Both Showing cases carry a config, and Ad narrows it to the existing-user splash, so an
 * ad wait can only follow that splash.
 */
package com.yy.myuko.shared.presentation.screen.splash

import androidx.compose.runtime.Immutable

/**
 * Splash 状态机的状态：Loading → Showing.Brand →（Showing.Ad）→ Finished。
 */
@Immutable
sealed interface SplashState {
    /** 判定首启 / 读取开屏缓存中，画面为空帧。 */
    data object Loading : SplashState

    /** 正在展示开屏内容。 */
    sealed interface Showing : SplashState {
        /**
         * Brand and Ad both expose this, so the screen can read the shown config without checking
         * which case is active.
         */
        val config: SplashConfig

        /** 开屏页（老用户闪屏或新用户引导）。 */
        data class Brand(override val config: SplashConfig) : Showing

        /** 开屏页之后等待开屏广告结果。 */
        data class Ad(override val config: SplashConfig.ExistingUserSplash) : Showing
    }

    /** 开屏结束，宿主移除开屏层。 */
    data object Finished : SplashState
}

/** 开屏页上的用户操作。 */
sealed interface SplashAction {
    /** 新用户引导最后一页点击「立即开启」。 */
    data object Enter : SplashAction

    /** 点击「跳过」。 */
    data object Skip : SplashAction

    /** 新用户引导翻页。 */
    data class ChangePage(val pageIndex: Int) : SplashAction
}

/** 开屏动态组件事件的 intent action 与参数键。 */
object SplashTokens {
    /**
     * SplashNewUserGuideRouteHandler publishes these names; ChangePage sends the page index as a
     * decimal string under KEY_VALUE.
     */
    const val EVENT_CHANGE_PAGE = "splash.changePage"
    const val EVENT_ENTER = "splash.enter"
    const val EVENT_SKIP = "splash.skip"
    const val KEY_VALUE = "value"
}
