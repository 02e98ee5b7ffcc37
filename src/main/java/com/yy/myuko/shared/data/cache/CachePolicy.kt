package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 业务层去哪儿拿缓存开关的门面。读内存快照，零 suspend。 */
object CachePolicy {

    /** install / 清理用，volatile 读写即可，不需要 mutex 语义。 */
    @Volatile private var table: CacheSwitchTable = CacheSwitchTable.EMPTY

    /** 已判定需清、但还没真正清完的 cache 名。
     *  这类 cache 在清完之前暂停绘制与出错兜底；清完即从 set 移除。 */
    @Volatile private var pendingClear: Set<String> = emptySet()

    /** cache 真正被清完后的广播。
     *  extraBufferCapacity 让业务线程同步 emit 不挂起（无订阅者时静默丢弃即可）。 */
    private val purged = MutableSharedFlow<String>(extraBufferCapacity = 32)
    /**
     * There is no replay: a subscriber only gets names purged after it subscribes.
     */
    val purgedCaches: SharedFlow<String> = purged.asSharedFlow()

    /** 渲染层读缓存的统一闸门：开关开、不在待清中、且缓存新鲜。 */
    fun canDraw(name: String, timestamp: Long? = null, now: Long = currentTimeMillis()): Boolean {
        val s = table.of(name)
        // An enabled, fresh cache still cannot draw while its clear is pending.
        return s.enabled && name !in pendingClear && s.isFresh(timestamp, now)
    }

    /** 拉取失败/离线时是否可兜底用现有缓存：开关开、useOnError 开、且不在待清中。 */
    fun canFallbackOnError(name: String): Boolean {
        val s = table.of(name)
        return s.enabled && s.useOnError && name !in pendingClear
    }

    /** 控制是否落盘此类缓存。 */
    fun canWrite(name: String): Boolean = table.of(name).enabled

    /** 换上新解析的开关表及待清集合。 */
    internal fun install(newTable: CacheSwitchTable, pending: Set<String>) {
        // Pending is written before the table, so a reader that sees the new table also sees its
        // pending set and cannot draw a cache that is due for clearing.
        pendingClear = pending
        table = newTable
    }

    /** 某 cache 清理完成 → 解 pending（开关继续按 table 生效）。 */
    internal fun markCleared(name: String) { pendingClear = pendingClear - name }

    /** 发布"该 cache 已清空"。 */
    internal fun notifyPurged(name: String) { purged.tryEmit(name) }
}
