package com.yy.myuko.shared.presentation.screen.setting

/**
 * SettingEffect 类。
 */
sealed interface SettingEffect {
    /**
     * ShowMessage 类。
     * @property text text
     * @property succeed succeed
     */
    data class ShowMessage(val text: String, val succeed: Boolean) : SettingEffect
    /** 退出登录流程已完成。 */
    data object LoggedOut : SettingEffect
    /** 试图清空缓存但缓存占用已经很小，无需再清。 */
    data object CacheAlreadySmall : SettingEffect
}
