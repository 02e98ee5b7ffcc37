/*
 * Reads a property to decide whether the records tabs are on, and picks the preview item count
 * from that result.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/** 运行时开关：读到的属性值去掉首尾空白后为 "1" 时开启；读取失败或无值时关闭。 */
internal fun meRecordsTabsEnabled(
    readProperty: () -> String = { readNavReentryDebugProperty("") },
): Boolean {
    // An exception from the reader counts as off instead of propagating.
    val override = runCatching { readProperty() }.getOrNull()
    return override?.trim() == "1"
}

/** 预览条数：开启时为 6，否则为 3。 */
internal fun mePreviewCount(enabled: Boolean): Int = if (enabled) 6 else 3
