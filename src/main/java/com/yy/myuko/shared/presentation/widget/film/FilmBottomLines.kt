package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText
import java.util.Locale

/** The card's bottom line with the play count ("1.2万次播放" from ten thousand on). */
@Composable
fun FilmUiModel.BottomPlayCount() {
    SingleText(
        text = "${formatPlayCount(playCount)}次播放",
        overflow = TextOverflow.Ellipsis,
        style = MyukoTheme.typography.labelLarge,
    )
}

/** The card's bottom line with the score, one decimal; nothing when the film has no score. */
@Composable
fun FilmUiModel.BottomScore() {
    if (score <= 0.0) return
    SingleText(
        text = "${String.format(Locale.ROOT, "%.1f", score)}分",
        overflow = TextOverflow.Ellipsis,
        style = MyukoTheme.typography.labelLarge,
    )
}

/** A play count as shown on cards: plain below ten thousand, else in 万 or 亿 with one decimal. */
fun formatPlayCount(count: Long): String = when {
    count >= 100_000_000L -> String.format(Locale.ROOT, "%.1f亿", count / 100_000_000.0)
    count >= 10_000L -> String.format(Locale.ROOT, "%.1f万", count / 10_000.0)
    else -> count.coerceAtLeast(0L).toString()
}
