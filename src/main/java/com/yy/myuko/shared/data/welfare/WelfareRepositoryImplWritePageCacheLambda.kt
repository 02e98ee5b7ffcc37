/*
 * Runs a caller-supplied write function against the page cache settings for one owner.
 */
package com.yy.myuko.shared.data.welfare

import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings

// WelfareRepositoryImpl.writePageCache 中协程块的主体：执行传入的写缓存操作
internal class WelfareRepositoryImplWritePageCacheLambda(
    private val write: (WelfarePageCacheSettings, String) -> Unit,
    private val settings: WelfarePageCacheSettings,
    private val owner: String,
) {
    /**
     * The passed lambda decides what gets stored; this class only binds settings and owner to it.
     */
    fun invoke(): Unit = write(settings, owner)
}
