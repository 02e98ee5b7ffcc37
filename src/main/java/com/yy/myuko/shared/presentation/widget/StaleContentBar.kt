/*
 * Shows two thin tip bars at the top of a screen, each sliding and fading in and out. One appears
 * only after a load has lasted past a delay. The other follows a stale flag through a StaleBarGate
 * and can be tapped to refresh. Both only decide visibility and text, then pass them to one
 * private renderer that handles animation, styling and optional clicks. A small helper swaps one
 * connection-failure message for a network-check message.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

import kotlinx.coroutines.delay

/**
 * “慢加载提示条”：当 [loading] 连续 [delayMillis] 毫秒仍未结束时，在页面顶部显示一条
 * 轻量提示条，让用户知道"不是死机，只是网络慢"。
 *
 * - [loading] 为 true 且持续 [delayMillis] 后才显示，避免加载一闪而过时也闪一下提示。
 * - [loading] 变 false（加载结束）立即隐藏；再次进入加载会重新计时。
 * - [key] 变化时强制重置计时。
 * - 对齐 [com.yy.myuko.shared.presentation.widget.StaleContentBar] 的视觉语言。
 */
@Composable
fun SlowLoadingTip(
    loading: Boolean,
    modifier: Modifier = Modifier,
    delayMillis: Long = 5_000L,
    key: Any? = Unit,
) {
    var visible by remember { mutableStateOf(false) }

    LaunchedEffect(loading, key) {
        // Resetting first hides the tip at once whenever loading or key changes. Because the
        // effect restarts on each change, a pending delay is cancelled. For example, with the
        // default 5000 ms, loading true at 0 ms and false at 3000 ms cancels the delay, so the tip
        // never shows.
        visible = false
        if (loading) {
            delay(delayMillis)
            visible = true
        }
    }

    // Passing a null onClick makes this tip non-interactive, with no button role.
    TopTipBar(
        visible = visible,
        text = "当前网络较慢，正在努力加载…",
        tag = "slow_loading_tip",
        modifier = modifier,
        onClick = null,
    )
}

/**
 * 记住一个 [StaleBarGate]；[key] 变化时重新创建。
 */
@Composable
fun rememberStaleBarGate(key: Any? = Unit): StaleBarGate = remember(key) { StaleBarGate() }

/**
 * “内容可能不是最新”提示条：顶部紧凑条，淡入淡出。
 *
 * - 显隐由 [gate] 管理：非刷新中时随 [stale] 更新。
 * - 显示 [autoHideMillis] 毫秒后自动隐藏。
 * - 点击时由 [gate] 记录点击并隐藏，然后调用 [onRefresh]。
 * - 复用 [MyukoTheme] token。
 *
 * @param gate 由 [rememberStaleBarGate] 提供的显隐状态机；调用方通常不必注入。
 */
@Composable
fun StaleContentBar(
    stale: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    gate: StaleBarGate = rememberStaleBarGate(),
    autoHideMillis: Long = 10_000L,
    refreshing: Boolean = false,
) {
    // 刷新中不更新显隐状态。
    LaunchedEffect(gate, stale, refreshing) {
        // While refreshing, stale changes are held back from the gate. When refreshing turns
        // false, the effect reruns and passes the latest stale value.
        if (!refreshing) {
            gate.onStaleChanged(stale)
        }
    }

    val visible = gate.visible
    // 可见时到时自动隐藏；点击次数变化会重新计时。
    LaunchedEffect(gate, visible, gate.clickCount) {
        if (visible) {
            delay(autoHideMillis)
            // This is reached only if gate, visible and clickCount all stayed the same for the
            // whole autoHideMillis. Any change cancels this coroutine before it gets here.
            gate.dismiss()
        }
    }

    TopTipBar(
        visible = visible,
        text = "内容可能不是最新 · 点击刷新",
        tag = "stale_content_bar",
        modifier = modifier,
        onClick = {
            gate.onClicked()
            gate.dismiss()
            onRefresh()
        },
    )
}

/**
 * The test tag lets UI tests find each bar separately.
 */
@Composable
private fun TopTipBar(
    visible: Boolean,
    text: String,
    tag: String,
    modifier: Modifier,
    onClick: (() -> Unit)?,
) {
    // Entering and leaving both take 200 ms, combining fade and vertical resize, so the content
    // below shifts smoothly.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(tween(200)) + expandVertically(tween(200)),
        exit = fadeOut(tween(200)) + shrinkVertically(tween(200)),
    ) {

    Box(
        modifier = Modifier
            .testTag(tag)
            .fillMaxWidth()
            .height(StaleContentBarHeight)
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = MyukoTheme.paddings.large),
        contentAlignment = Alignment.Center,
    ) {
        SingleText(
            text = text,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = MyukoTheme.typography.bodySmall,
        )
    }

    }
}

/** 离线感知的错误文案：默认的连接失败文案改为"网络异常，请检查网络后重试"。 */
fun offlineAwareErrorText(friendly: String): String =
    if (friendly == "无法连接至异次元世界~") "网络异常，请检查网络后重试" else friendly

/**
 * Both bars use this fixed height, which is also the height that the expand and shrink animations
 * reveal and collapse.
 */
private val StaleContentBarHeight = 36.dp
