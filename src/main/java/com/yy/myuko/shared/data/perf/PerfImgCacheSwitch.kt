/*
 * Reads the image cache tier switch from remote config through perfConfigFlag; it is on unless
 * debugOff or the config turns it off.
 */
package com.yy.myuko.shared.data.perf

/** 图片内存缓存分档开关。 远端配置 `perf.imgcache`，缺失时开；调试关闭时关。 */
object PerfImgCacheSwitch {
    const val CONFIG_KEY = "perf.imgcache"

    fun enabled(configs: Map<String, String>?, debugOff: Boolean): Boolean =
        perfConfigFlag(configs, CONFIG_KEY, debugOff)
}
