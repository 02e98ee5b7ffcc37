/*
 * Reads the animation pause switch from remote config through perfConfigFlag; it is on by default
 * and forced off by debugOff.
 */
package com.yy.myuko.shared.data.perf

/** 动图隐藏暂停开关（不可见的动图暂停解码）。 远端配置 `perf.anim`，缺失时开；调试关闭时关。 */
object PerfAnimSwitch {
    const val CONFIG_KEY = "perf.anim"

    fun enabled(configs: Map<String, String>?, debugOff: Boolean): Boolean =
        perfConfigFlag(configs, CONFIG_KEY, debugOff)
}
