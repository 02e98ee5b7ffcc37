/*
 * Applies one edit to the blocked-word list by the rules of DanmakuBlockedWordPolicy: an added
 * word is checked (empty, too long, list full, duplicate), a removal or clear always succeeds.
 * Nothing is saved here; the caller persists the new list.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.shared.domain.danmaku.error.DanmakuBlockedWordsError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordsMutation

class UpdateDanmakuBlockedWordsUseCase {
    /** The list after an edit, and the word that an Add put at its end. */
    data class Result(
        val blockedWords: List<String>,
        val addedWord: String? = null,
    )

    operator fun invoke(
        blockedWords: List<String>,
        mutation: DanmakuBlockedWordsMutation,
    ): Either<DanmakuBlockedWordsError, Result> =
        when (mutation) {
            is DanmakuBlockedWordsMutation.Add ->
                DanmakuBlockedWordPolicy.add(blockedWords, mutation.input).map { words -> Result(words, words.last()) }
            is DanmakuBlockedWordsMutation.Remove ->
                Result(DanmakuBlockedWordPolicy.remove(blockedWords, mutation.word)).right()
            DanmakuBlockedWordsMutation.Clear -> Result(emptyList()).right()
        }
}
