package com.yy.myuko.core.ui.navigation

import kotlin.reflect.KClass

/**
 * 用于定义 popUpTo 的目标的类/接口。
 */
sealed class PopUpToTarget {
    /**
     * 用于定义 popUpTo 的目标的类。
     * @param klass 目标类，弹到具有该类的对象
     * @param inclusive 是否包括目标类所在的路由
     * @param saveState 是否保存目标路由的状态
     */
    data class Class(val klass: KClass<out NavRouter>, val inclusive: Boolean, val saveState: Boolean) :
        PopUpToTarget()

    /**
     * 用于定义 popUpTo 的目标的路由。
     * @param route 目标路由，弹到具有该路由的对象
     * @param inclusive 是否包括目标路由
     * @param saveState 是否保存目标路由的状态
     */
    data class Route(val route: NavRouter, val inclusive: Boolean, val saveState: Boolean) :
        PopUpToTarget()
}
