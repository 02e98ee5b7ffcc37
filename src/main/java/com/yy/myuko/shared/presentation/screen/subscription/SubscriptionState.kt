package com.yy.myuko.shared.presentation.screen.subscription

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * 订阅动态页状态。isLoading starts true with no groups, which is the initial-loading state.
 */
@Stable
data class SubscriptionUiState(
    val isLoading: Boolean = true,
    val errorText: String? = null,
    val groups: List<SubscriptionFeedGroup> = emptyList(),
    val isLoadingMore: Boolean = false,
    val pageIndex: Int = 1,
    val totalPages: Int = 0,
    val isShowingCache: Boolean = false,
    val isStale: Boolean = false,
    val isMarkReadPending: Boolean = false,
) {
    /** More pages exist while the loaded page is below the total. */
    val hasMore: Boolean get() = pageIndex < totalPages

    val errorMessage: String? get() = errorText
}

sealed interface SubscriptionAction {
    data object LoadMore : SubscriptionAction
    data object Retry : SubscriptionAction
}

sealed interface SubscriptionEffect {
    data class ShowMessage(val message: String) : SubscriptionEffect
}

/** 订阅页的副作用均以 toast 展示。 */
fun Toaster.show(effect: SubscriptionEffect) = when (effect) {
    is SubscriptionEffect.ShowMessage -> show(effect.message)
}

/**
 * Later pages merge into the groups already shown: a group with the same date gets the new items
 * appended (an item whose videoId the group already holds is dropped, so list keys stay unique);
 * new dates are appended in the order they arrive.
 */
fun mergeSubscriptionFeedGroups(
    existing: List<SubscriptionFeedGroup>,
    incoming: List<SubscriptionFeedGroup>,
): List<SubscriptionFeedGroup> {
    val merged = LinkedHashMap<String, SubscriptionFeedGroup>()
    existing.forEach { merged[it.date] = it }
    incoming.forEach { group ->
        val old = merged[group.date]
        merged[group.date] = if (old == null) {
            group.copy(items = group.items.distinctBy { it.videoId })
        } else {
            val seen = old.items.mapTo(HashSet()) { it.videoId }
            old.copy(items = old.items + group.items.filter { seen.add(it.videoId) })
        }
    }
    return merged.values.toList()
}

/** 跳转播放时使用的线路：回退后的线路优先，否则为订阅线路。 */
fun SubscriptionFeedItem.effectivePlayerCode(): String = effectiveLineId.ifBlank { lineId }

/**
 * "更新至第N集" or, for a range, "更新第A-B集"; finished shows "已完结 共N集". The numbers are
 * drawn in [highlight].
 */
fun SubscriptionFeedItem.displayText(highlight: Color): AnnotatedString = buildAnnotatedString {
    if (isFinished) {
        append("已完结 共")
        withStyle(SpanStyle(color = highlight)) { append(totalEpisode.toString()) }
        append("集")
    } else if (episodeFrom in 1 until episodeTo) {
        append("更新第")
        withStyle(SpanStyle(color = highlight)) { append("$episodeFrom-$episodeTo") }
        append("集")
    } else {
        append("更新至第")
        withStyle(SpanStyle(color = highlight)) { append(episodeTo.toString()) }
        append("集")
    }
}

/**
 * The group header: 今天 / 昨天 for those days, M月d日 within this year, otherwise yyyy年M月d日.
 * A date that is not yyyy-MM-dd is shown as given.
 */
fun formatSubscriptionBusinessDate(
    date: String,
    today: LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault()),
): String {
    val parsed = runCatching { LocalDate.parse(date) }.getOrNull() ?: return date
    return when {
        parsed == today -> "今天"
        parsed == today.minus(1, DateTimeUnit.DAY) -> "昨天"
        parsed.year == today.year -> "${parsed.month.ordinal + 1}月${parsed.day}日"
        else -> "${parsed.year}年${parsed.month.ordinal + 1}月${parsed.day}日"
    }
}

/**
 * HH:mm of [updatedAt] (epoch millis); when that falls on another day than [businessDate] the
 * date is prefixed as MM-dd. A missing time (0 or below) gives an empty text.
 */
fun formatSubscriptionItemTime(
    updatedAt: Long,
    businessDate: String,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    if (updatedAt <= 0L) return ""
    val local = Instant.fromEpochMilliseconds(updatedAt).toLocalDateTime(zone)
    val hm = "${local.hour.toString().padStart(2, '0')}:${local.minute.toString().padStart(2, '0')}"
    return if (local.date.toString() == businessDate) hm
    else "${(local.date.month.ordinal + 1).toString().padStart(2, '0')}-${local.date.day.toString().padStart(2, '0')} $hm"
}
