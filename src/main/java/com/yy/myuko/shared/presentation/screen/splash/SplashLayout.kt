/*
 * Builds the startup screen's component tree once, on first use, and exposes it as
 * SplashScreenComponentNode. A pager slider and a start button become the new-user guide's content
 * and footer. An existing-user component is built beside it, and SplashContent wraps both as the
 * root.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButton
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContent
import com.yy.myuko.shared.presentation.screen.splash.component.SplashExistingUser
import com.yy.myuko.shared.presentation.screen.splash.component.SplashNewUserGuide
import com.yy.myuko.shared.presentation.screen.splash.component.SplashPagerSlider

/**
 * 启动页的整个组件树（新用户引导与老用户闪屏）
 */
val SplashScreenComponentNode: ComponentNode by lazy { createSplashScreenComponentNode() }

private fun createSplashScreenComponentNode(): ComponentNode {
    // The last expression in the with block, the SplashContent node, is what the function returns
    // as the root.
    return with(ComponentBuilder) {
        val skipButton = SplashButton(text = "立即开启")
        val slider = SplashPagerSlider()
        val newUserGuideComponent = SplashNewUserGuide(pagerSlider = slider, button = skipButton)
        val existingUserComponent = SplashExistingUser()
        SplashContent(newUserGuide = newUserGuideComponent, existingUser = existingUserComponent)
    }
}
