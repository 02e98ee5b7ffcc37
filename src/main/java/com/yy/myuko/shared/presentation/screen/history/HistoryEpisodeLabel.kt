/*
 * Normalises a history entry's episode name into a label. A blank name falls back to the saved
 * number, or to null when that number is not positive. A bare number or a 第…集 number becomes a
 * two-digit-padded number. Any other name stays trimmed, and plainText renders either label.
 */
package com.yy.myuko.shared.presentation.screen.history

/**
 * 将播放历史中「可精简的」集数名规范为「第N集」（集号至少两位），无法识别的名称原样保留。
 *
 * - 裸数字或 `第…集` 形式（如 `01`、`2`、`第3集`）转为编号
 * - 集数名为空时以已保存的集号兜底
 */
sealed interface HistoryEpisodeLabel {
    data class Named(val name: String) : HistoryEpisodeLabel
    data class Numbered(val number: String) : HistoryEpisodeLabel
}

private val PLAIN_EPISODE_NAME = Regex("^第?\\s*(\\d{1,5})\\s*集?$")

fun historyEpisodeLabel(episodeName: String, episodeNumber: Int): HistoryEpisodeLabel? {
    val name = episodeName.trim()
    if (name.isEmpty()) {
        return if (episodeNumber > 0) HistoryEpisodeLabel.Numbered(episodeNumber.toString().padStart(2, '0'))
        else null
    }
    // For example, "第 007 集" captures "007", which becomes "7" and then "07"; "000" strips to
    // empty and stays Named("000").
    PLAIN_EPISODE_NAME.matchEntire(name)?.groupValues?.get(1)
        ?.trimStart('0')
        ?.takeIf { it.isNotEmpty() }
        ?.let { return HistoryEpisodeLabel.Numbered(it.padStart(2, '0')) }
    return HistoryEpisodeLabel.Named(name)
}

fun HistoryEpisodeLabel.plainText(): String = when (this) {
    is HistoryEpisodeLabel.Numbered -> "第${number}集"
    is HistoryEpisodeLabel.Named -> name
}
