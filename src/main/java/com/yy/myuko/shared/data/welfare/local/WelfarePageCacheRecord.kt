/*
 * What WelfarePageCacheSettings reads back for one owner: each stored part with its save time.
 */
package com.yy.myuko.shared.data.welfare.local

import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressApiData

/**
 * One stored part paired with savedAtMs, the save time kept next to it, so each part's age can be
 * judged on its own.
 */
data class WelfarePageCacheEntry<T>(
    val value: T,
    val savedAtMs: Long,
)

/**
 * Every part is optional and carries its own save time, so one part can be present or fresh while
 * another is absent or old; a null part means nothing is stored for it.
 */
data class WelfarePageCacheRecord(
    val taskList: WelfarePageCacheEntry<TaskListApiData>? = null,
    val rewardPreview: WelfarePageCacheEntry<RewardPreviewApiData>? = null,
    val vipCenterInfo: WelfarePageCacheEntry<VipCenterInfoApiData>? = null,
    val vipPlans: WelfarePageCacheEntry<VipPlansApiData>? = null,
    val watchProgress: WelfarePageCacheEntry<WatchProgressApiData>? = null,
) {
    /**
     * True only when all five parts are null; a record holding just watchProgress is not empty.
     */
    val isEmpty: Boolean
        get() = taskList == null && rewardPreview == null && vipCenterInfo == null && vipPlans == null && watchProgress == null
}
