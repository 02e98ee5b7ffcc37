/*
 * Debug hook whose null answer leaves the remote setting in charge.
 */
package com.yy.myuko.shared.data.config

/** 画质菜单「只有一档也显示」的调试覆盖：恒为 null，不覆盖远端配置。 */
object QualityShowSingleDebug {
    operator fun invoke(): Boolean? = null
}
