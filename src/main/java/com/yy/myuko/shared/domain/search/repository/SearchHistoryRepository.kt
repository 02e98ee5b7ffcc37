/*
 * Keeps the search history on this device as one whole list that is read, saved or cleared in a
 * single call.
 */
package com.yy.myuko.shared.domain.search.repository

/** 本机保存的搜索历史（最近在前）。 */
interface SearchHistoryRepository {
    fun readHistory(): List<String>

    fun saveHistory(history: List<String>)

    fun clearHistory()
}
