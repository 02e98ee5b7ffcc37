/*
 * Clears the welfare page cache through its settings; unlike the read and write bodies, it takes
 * no owner.
 */
package com.yy.myuko.shared.data.welfare

import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings

// WelfareRepositoryImpl.clearWelfarePageSnapshot 中协程块的主体：清空页面缓存
internal class WelfareRepositoryImplClearWelfarePageSnapshotLambda(private val settings: WelfarePageCacheSettings) {
    fun invoke(): Unit = settings.clear()
}
