/*
 * Holds the desktop settings properties read under the multiplatform-settings.desktop key prefix,
 * with the name defaulting to null.
 */
package com.yy.myuko.component.multiplatformsettings

import com.yy.myuko.component.koin.KoinPropInstance

class MultiplatformSettingsProperties {

    @KoinPropInstance(preKey = "multiplatform-settings.desktop")
    internal data class DeskTop(
        /**
         * 保存多平台设置所使用的名称。
         */
        val name: String? = null
    ) {
        /**
         * Empty companion object that lets extensions be declared on DeskTop.
         */
        companion object
    }

}
