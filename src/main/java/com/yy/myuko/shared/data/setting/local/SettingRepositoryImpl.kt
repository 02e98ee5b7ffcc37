/*
 * Stores the dark-mode choice in AppSettings as its enum name and reads it back the same way.
 */
package com.yy.myuko.shared.data.setting.local

import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.domain.setting.SettingRepository

/** 设置仓库：暗黑模式以枚举名存于 [AppSettings]；未设置或名称无法识别时读作 [DarkMode.System]。 */
class SettingRepositoryImpl(private val appSettings: AppSettings) : SettingRepository {

    /**
     * The name match is exact and case-sensitive, so a stored name in another case, or one no
     * entry has, reads as System.
     */
    override fun readDarkMode(): DarkMode =
        appSettings.darkModeName?.let { name -> DarkMode.entries.firstOrNull { it.name == name } } ?: DarkMode.System

    override fun saveDarkMode(darkMode: DarkMode) {
        appSettings.putDarkModeName(darkMode.name)
    }
}
