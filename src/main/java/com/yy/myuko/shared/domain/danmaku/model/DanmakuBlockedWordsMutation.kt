/*
 * Lists the three edits a caller can request on a blocked-word list: Add carries raw input, Remove
 * an exact word.
 */
package com.yy.myuko.shared.domain.danmaku.model

public sealed interface DanmakuBlockedWordsMutation {
    public data class Add(
        public val input: String,
    ) : DanmakuBlockedWordsMutation

    public data class Remove(
        public val word: String,
    ) : DanmakuBlockedWordsMutation

    public data object Clear : DanmakuBlockedWordsMutation
}
