/*
 * Reads and saves the dark-mode choice with plain calls that have no error channel.
 */
package com.yy.myuko.shared.domain.setting

import com.yy.myuko.core.ui.foundation.theme.DarkMode

/** 应用设置仓库：暗黑模式的读取与保存。 */
interface SettingRepository {
    /** 已保存的暗黑模式；未设置时为默认值。 */
    fun readDarkMode(): DarkMode

    fun saveDarkMode(darkMode: DarkMode)
}
