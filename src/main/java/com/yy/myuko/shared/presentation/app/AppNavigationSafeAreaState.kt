/*
 * Keeps each route's draw-behind request in Compose snapshot state, so readers of
 * shouldConsumeNavigationBarInsets recompose when any route sets or clears its request.
 */
package com.yy.myuko.shared.presentation.app

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateMapOf

/**
 * [AppNavigationSafeArea] 的状态：各路由以自己的 key 声明是否绘制到导航栏之下；
 * 只要有一个声明要绘制到导航栏下，就不再消费导航栏 inset。
 */
@Stable
class AppNavigationSafeAreaState {
    private val drawBehindRequests = mutableStateMapOf<Any, Boolean>()

    /**
     * With no requests this is true; {A=false, B=true} gives false.
     */
    val shouldConsumeNavigationBarInsets: Boolean
        get() = drawBehindRequests.values.none { it }

    fun setDrawBehindNavigationBar(consumerKey: Any, drawBehindNavigationBar: Boolean) {
        drawBehindRequests[consumerKey] = drawBehindNavigationBar
    }

    fun clearDrawBehindNavigationBar(consumerKey: Any) {
        drawBehindRequests.remove(consumerKey)
    }
}
