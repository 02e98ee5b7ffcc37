/*
 * Holds recent search keywords in a StateFlow, loaded once from the repository at construction;
 * each change updates the flow first, then writes the whole list back.
 */
package com.yy.myuko.shared.domain.search.usecase

import com.yy.myuko.shared.domain.search.repository.SearchHistoryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SearchHistoryUseCase(private val historyRepository: SearchHistoryRepository) {
    companion object {
        const val MAX_SIZE = 20
    }

    private val _history = MutableStateFlow(historyRepository.readHistory())
    val history: StateFlow<List<String>> = _history.asStateFlow()

    private fun persist() {
        historyRepository.saveHistory(_history.value)
    }

    fun addHistory(keyword: String) {
        val trimmed = keyword.trim()
        if (trimmed.isBlank()) return
        // Moves the trimmed keyword to the front, drops its earlier copy and caps at MAX_SIZE;
        // adding b to [a, b, c] gives [b, a, c].
        _history.update {
            (listOf(trimmed) + it.filter { item -> item != trimmed }).take(MAX_SIZE)
        }
        persist()
    }

    fun removeHistory(keyword: String) {
        _history.update {
            it.filter { item -> item != keyword }
        }
        persist()
    }

    fun clearAll() {
        // Clearing calls clearHistory instead of saving an empty list.
        _history.update { emptyList() }
        historyRepository.clearHistory()
    }
}
