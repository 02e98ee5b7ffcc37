/*
 * Abstract PIP button icons, resolved to drawable ids through one mapping that a later install
 * replaces.
 */
package com.yy.myuko.feature.videoplayer.ui.pip

/** 画中画操作按钮的抽象图标键；平台层经 [PipIconResolverRegistry] 映射到具体资源。 */
enum class PipActionIconKey {
    Rewind,
    Play,
    Pause,
    FastForward,
    Close,
}

/** 画中画图标解析：平台层启动时安装「键 → drawable 资源 id」的映射；未安装时为 null。 */
object PipIconResolverRegistry {
    /**
     * Volatile, so a mapping installed on one thread is seen by resolve on any other.
     */
    @Volatile
    private var resolver: ((PipActionIconKey) -> Int)? = null

    fun install(resolver: (PipActionIconKey) -> Int) {
        this.resolver = resolver
    }

    fun resolve(key: PipActionIconKey): Int? = resolver?.invoke(key)
}
