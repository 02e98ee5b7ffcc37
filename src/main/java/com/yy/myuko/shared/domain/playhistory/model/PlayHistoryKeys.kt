package com.yy.myuko.shared.domain.playhistory.model

/** 待同步到云端的操作。 */
enum class PlayHistorySyncOp(val storageValue: String) {
    UPSERT("UPSERT"),
    DELETE_VIDEO("DELETE_VIDEO");

    companion object {
        /** The op stored in the outbox, or null for text that names none. */
        fun fromStorage(value: String): PlayHistorySyncOp? = entries.firstOrNull { it.storageValue == value }
    }
}

/** 列表与删除共用的键：每部剧一条，按视频 id。 */
fun PlayHistory.uniqueKey(): String = videoId

@JvmName("uniqueKeyOf")
fun uniqueKey(history: PlayHistory): String = history.uniqueKey()
