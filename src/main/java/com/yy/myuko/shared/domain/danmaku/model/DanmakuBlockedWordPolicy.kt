/*
 * Keeps user blocked-word lists within fixed bounds and uses them to hide items. Each operation
 * first passes the stored list through normalize, so callers may hand in unnormalized lists. add
 * reports failures as Either lefts instead of throwing, while remove and filter return new lists.
 */
package com.yy.myuko.shared.domain.danmaku.model

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.yy.myuko.shared.domain.danmaku.error.DanmakuBlockedWordsError

public object DanmakuBlockedWordPolicy {
    public fun limitInput(input: String): String = takeValidCodePoints(input, 20)

    /**
     * Order matters: distinct runs after trim and truncation so " foo" and "foo" collapse, and
     * take(100) runs after distinct so duplicates don't use up slots.
     */
    public fun normalize(blockedWords: List<String>): List<String> {
        return blockedWords
            .asSequence()
            .map { limitInput(it.trim()) }
            .filter { it.length > 0 }
            .distinct()
            .take(100)
            .toList()
    }

    public fun add(
        blockedWords: List<String>,
        input: String,
    ): Either<DanmakuBlockedWordsError, List<String>> {
        val normalized = normalize(blockedWords)
        // Keep the whole input here so that over-long words are reported instead of silently truncated.
        val word = takeValidCodePoints(input.trim(), Int.MAX_VALUE)
        // Checks run in this order, so empty or over-long input is reported even when the list is
        // full; 101 distinct stored words normalize to 100 and give LimitReached.
        return when {
            word.isEmpty() -> DanmakuBlockedWordsError.EmptyInput.INSTANCE.left()
            characterCount(word) > 20 -> DanmakuBlockedWordsError.TooLong(20).left()
            normalized.size >= 100 -> DanmakuBlockedWordsError.LimitReached(100).left()
            // Exact match, so "Foo" is accepted beside "foo", matching the case-sensitive filter.
            normalized.any { it == word } -> DanmakuBlockedWordsError.Duplicate.INSTANCE.left()
            else -> (normalized + word).right()
        }
    }

    /**
     * word is compared exactly and untrimmed against normalized entries; an absent word returns
     * the normalized list.
     */
    public fun remove(
        blockedWords: List<String>,
        word: String,
    ): List<String> = normalize(blockedWords).filterNot { it == word }

    public fun <T> filter(
        items: List<T>,
        blockedWords: List<String>,
        content: (T) -> String,
    ): List<T> {
        val normalized = normalize(blockedWords)
        // Returns the same list instance when nothing is blocked.
        if (normalized.isEmpty()) return items
        return items.filterNot { item ->
            val itemText = content(item)
            // Case-sensitive substring match: blocked "ab" hides "cabin" but not "CAB".
            normalized.any { blocked -> itemText.contains(blocked) }
        }
    }

    public fun characterCount(input: String): Int = validCodePointCount(input)
}
