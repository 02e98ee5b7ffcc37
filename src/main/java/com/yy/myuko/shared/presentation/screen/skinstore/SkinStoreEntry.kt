/*
 * Gates the skin store screen on a debug property, checked through skinStoreEntryEnabled and
 * remembered so recompositions reuse the first result unless a caller passes isEnabled.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/** 读取入口开关属性，去掉首尾空白后等于 "1" 才算开启；读取失败视为关闭。 */
internal fun skinStoreEntryEnabled(
    readProperty: () -> String = { readNavReentryDebugProperty("") }
): Boolean {
    return runCatching { readProperty() }
        .getOrNull()
        ?.trim()
        ?.let { value -> value == "1" } == true
}

// 未启用时只调用 onBlocked，不渲染内容。
@Composable
internal fun SkinStoreEntryGate(
    onBlocked: () -> Unit,
    isEnabled: Boolean = remember { skinStoreEntryEnabled() },
    content: @Composable () -> Unit
) {
    if (isEnabled) {
        content()
    } else {
        // Keyed on Unit, so onBlocked runs once each time this branch enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { onBlocked() }
    }
}
