/*
 * Defines fixed rounded-corner shapes with the same radius on all four corners, a composition
 * local whose default is a fresh MyukoShapes(), and extensions that zero chosen corners through
 * copy, leaving the receiver unchanged. disable zeroes each corner whose flag is true. enable
 * keeps each flagged corner and zeroes the rest, so enable() with no arguments gives square
 * corners everywhere. top is enable with both top flags: Shape12.top() keeps 12dp top corners and
 * squares the bottom.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * 仅适用于[RoundedCornerShape]的扩展方法，用以统一管理全局圆角。<p>
 * 1. 使用[Shape0] ~ [Shape50]的预定义常量来左安全的类型转换，避免转换，增强可读性 <p>
 * 2. 使用 [top]、[enable]、[disable] 来更好的管理圆角<p>
 */

val Shape0 = RoundedCornerShape(0.dp)
val Shape2 = RoundedCornerShape(2.dp)
val Shape4 = RoundedCornerShape(4.dp)
val Shape6 = RoundedCornerShape(6.dp)
val Shape8 = RoundedCornerShape(8.dp)
val Shape12 = RoundedCornerShape(12.dp)
val Shape16 = RoundedCornerShape(16.dp)
val Shape20 = RoundedCornerShape(20.dp)
val Shape28 = RoundedCornerShape(28.dp)
val Shape32 = RoundedCornerShape(32.dp)
val Shape48 = RoundedCornerShape(48.dp)
/**
 * Shape50 is a fixed 50dp radius, not 50 percent; RoundedCornerShape(50) with an Int argument
 * would be the percent form.
 */
val Shape50 = RoundedCornerShape(50.dp)

/**
 * 默认的Shapes
 */
val LocalShapes: ProvidableCompositionLocal<MyukoShapes> = staticCompositionLocalOf { MyukoShapes() }

/**
 * 将圆角设置为0.dp
 *
 * @param topStart    是否需要将左上设置为0
 * @param topEnd      是否需要将右上设置为0
 * @param bottomStart 是否需要将左下设置为0
 * @param bottomEnd   是否需要将右下设置为0
 */
fun RoundedCornerShape.disable(
    topStart: Boolean = false,
    topEnd: Boolean = false,
    bottomStart: Boolean = false,
    bottomEnd: Boolean = false
) = copy(
    topStart = if (topStart) CornerSize(0.dp) else this.topStart,
    topEnd = if (topEnd) CornerSize(0.dp) else this.topEnd,
    bottomStart = if (bottomStart) CornerSize(0.dp) else this.bottomStart,
    bottomEnd = if (bottomEnd) CornerSize(0.dp) else this.bottomEnd
)

/**
 * 将圆角保留，其他设置为0.dp
 *
 * @param topStart    是否保留左上圆角
 * @param topEnd      是否保留右上圆角
 * @param bottomStart 是否保留左下圆角
 * @param bottomEnd   是否保留右下圆角
 */
fun RoundedCornerShape.enable(
    topStart: Boolean = false,
    topEnd: Boolean = false,
    bottomStart: Boolean = false,
    bottomEnd: Boolean = false
) = copy(
    topStart = if (topStart) this.topStart else CornerSize(0.dp),
    topEnd = if (topEnd) this.topEnd else CornerSize(0.dp),
    bottomStart = if (bottomStart) this.bottomStart else CornerSize(0.dp),
    bottomEnd = if (bottomEnd) this.bottomEnd else CornerSize(0.dp)
)

/**
 * 将上圆角保留，下圆角设置为0.dp，用于栈顶可视组件的布局设计
 */
fun RoundedCornerShape.top() = enable(topStart = true, topEnd = true)
