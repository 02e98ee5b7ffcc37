/*
 * Reads one owner's cached welfare page record and maps each stored part to its domain model,
 * keeping that part's save time. It returns null when nothing is cached.
 */
package com.yy.myuko.shared.data.welfare

import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.data.welfare.mapper.toDomain
import com.yy.myuko.shared.domain.welfare.model.WelfareCachedPart
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot

// WelfareRepositoryImpl.getWelfarePageSnapshot 中协程块的主体：读取缓存并映射为领域模型，无缓存时返回 null
internal class WelfareRepositoryImplGetWelfarePageSnapshotLambda(
    private val settings: WelfarePageCacheSettings,
    private val owner: String,
) {
    fun invoke(): WelfarePageSnapshot? {
        // A missing record returns null rather than an empty snapshot, so callers can tell no
        // cache apart from a cache with no parts.
        val record = settings.read(owner) ?: return null
        // Each of the five parts is mapped on its own. If only taskList was saved, the snapshot
        // holds taskList with its savedAtMs and the other four parts are null.
        return WelfarePageSnapshot(
            taskList = record.taskList?.let { WelfareCachedPart(it.value.toDomain(), it.savedAtMs) },
            rewardPreview = record.rewardPreview?.let { WelfareCachedPart(it.value.toDomain(), it.savedAtMs) },
            vipCenterInfo = record.vipCenterInfo?.let { WelfareCachedPart(it.value.toDomain(), it.savedAtMs) },
            vipPlans = record.vipPlans?.let { WelfareCachedPart(it.value.toDomain(), it.savedAtMs) },
            watchProgress = record.watchProgress?.let { WelfareCachedPart(it.value.toDomain(), it.savedAtMs) },
        )
    }
}
