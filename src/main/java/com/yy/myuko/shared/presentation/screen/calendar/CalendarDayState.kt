package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.runtime.Immutable
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import kotlin.time.Clock

/** 频道页签中"全部"的 id；选中它时不按频道过滤。 */
const val CALENDAR_ALL_CHANNEL_ID = "all"

/** One channel tab of a day. */
@Immutable
data class CalendarChannelUiModel(
    val id: String,
    val name: String,
)

/** Films released under one time label (for example "20:00") of a day. */
@Immutable
data class CalendarScheduleGroupUiModel(
    val timeLabel: String,
    val films: List<FilmUiModel>,
) {
    val hasTimeLabel: Boolean get() = timeLabel.isNotBlank()
}

/**
 * How the release time is shown: not at all, in each card (legacy), or as a header per group.
 * [configValue] is the remote-config value `calendar.timeStyle`.
 */
enum class CalendarTimeStyle(val configValue: String) {
    None("none"),
    Legacy("legacy"),
    Header("header");

    companion object {
        /** An unknown or missing value gives [None]. */
        fun fromConfig(value: String?): CalendarTimeStyle =
            entries.firstOrNull { it.configValue.equals(value?.trim(), ignoreCase = true) } ?: None
    }
}

/**
 * One release day. [hasChannelConfig] tells whether the response carried a channel list;
 * [isFromCache] marks a day built from the cache, [refreshFailed] a day whose last refresh failed.
 */
@Immutable
data class CalendarDayState(
    val filmGroups: List<CalendarScheduleGroupUiModel> = emptyList(),
    val channels: List<CalendarChannelUiModel> = emptyList(),
    val hasChannelConfig: Boolean = false,
    val errorMessage: String? = null,
    val loaded: Boolean = false,
    val pageIndex: Int = 1,
    val totalPages: Int = 1,
    val hasMore: Boolean = false,
    val isFromCache: Boolean = false,
    val refreshFailed: Boolean = false,
    val isLoadingMore: Boolean = false,
) {
    /** Content on screen that did not come fresh from the network. */
    fun isStaleContent(): Boolean = loaded && (isFromCache || refreshFailed)

    /** "全部" first, then the day's channels; no tabs without a channel list. */
    fun visibleChannelTabs(): List<CalendarChannelUiModel> =
        if (!hasChannelConfig || channels.isEmpty()) emptyList()
        else listOf(CalendarChannelUiModel(CALENDAR_ALL_CHANNEL_ID, "全部")) + channels

    /** The selection if this day has that tab, otherwise "全部". */
    fun resolveSelectedChannelId(selectedChannelId: String?): String =
        visibleChannelTabs().firstOrNull { it.id == selectedChannelId }?.id ?: CALENDAR_ALL_CHANNEL_ID

    /** Groups filtered to the selected channel; groups left empty are dropped. */
    fun visibleFilmGroups(selectedChannelId: String?): List<CalendarScheduleGroupUiModel> {
        val channelId = resolveSelectedChannelId(selectedChannelId)
        if (channelId == CALENDAR_ALL_CHANNEL_ID) return filmGroups
        return filmGroups.mapNotNull { group ->
            group.films.filter { it.channelId == channelId }.takeIf { it.isNotEmpty() }?.let { group.copy(films = it) }
        }
    }

    fun canLoadMore(isRefreshing: Boolean): Boolean =
        loaded && hasMore && !isLoadingMore && !isRefreshing && !isFromCache

    fun isRefreshIndicatorActive(isRefreshing: Boolean): Boolean = isRefreshing && loaded

    /**
     * Adds a further page: films go into the group with the same time label (a film already shown
     * is skipped), new labels are appended; the channel tabs follow [channelOrder] limited to the
     * channels that films use.
     */
    fun appendPage(
        groups: List<CalendarScheduleGroupUiModel>,
        channelOrder: List<CalendarChannelUiModel>,
        pageIndex: Int,
        totalPages: Int,
        hasChannelConfig: Boolean,
        hasMore: Boolean,
    ): CalendarDayState {
        val merged = LinkedHashMap<String, CalendarScheduleGroupUiModel>()
        filmGroups.forEach { merged[it.timeLabel] = it }
        val seen = filmGroups.flatMapTo(HashSet()) { group -> group.films.map { it.id } }
        groups.forEach { group ->
            val fresh = group.films.filter { seen.add(it.id) }
            if (fresh.isEmpty()) return@forEach
            val old = merged[group.timeLabel]
            merged[group.timeLabel] = old?.copy(films = old.films + fresh) ?: group.copy(films = fresh)
        }
        val mergedGroups = merged.values.toList()
        val used = mergedGroups.flatMapTo(HashSet()) { group -> group.films.map { it.channelId } }
        val order = (channels + channelOrder).distinctBy { it.id }.filter { it.id in used }
        return copy(
            filmGroups = mergedGroups,
            channels = order,
            hasChannelConfig = this.hasChannelConfig || hasChannelConfig,
            pageIndex = pageIndex,
            totalPages = totalPages,
            hasMore = hasMore,
            isLoadingMore = false,
        )
    }
}

/** 日历副作用（界面侧名称）。 */
typealias CalendarSideEffect = CalendarEffect

sealed interface CalendarAction {
    data class ChangeScreenActive(val active: Boolean) : CalendarAction
    data object PersistVisibleRangeCache : CalendarAction
    data class SelectDay(val index: Int) : CalendarAction
    data class SelectChannel(val channelId: String) : CalendarAction
    data class LoadDay(val index: Int) : CalendarAction
    data class RevalidateDay(val index: Int) : CalendarAction
    /** Loads the next page of the day now shown; [index] is the page the list asked from. */
    data class LoadMore(val index: Int) : CalendarAction
    data object Refresh : CalendarAction
    data object RefreshFromStaleBar : CalendarAction
    data class Favorite(val filmId: String, val isFavorited: Boolean) : CalendarAction
    data class Subscribe(val filmId: String, val subscribe: Boolean) : CalendarAction
    data object NavigateBack : CalendarAction
    data class NavigateToEpisodePlay(val videoId: String) : CalendarAction
    data object NavigateToMain : CalendarAction
}

/** Today with the three days before and after it. */
fun getNearby7Days(today: LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())): List<LocalDate> =
    (-3..3).map { today.plus(DatePeriod(days = it)) }

/** The first state: the seven days around today, today selected. */
val initState: CalendarState
    get() = CalendarState(dayIndex = 3, days = getNearby7Days())

fun CalendarState.dayStateAt(index: Int): CalendarDayState = dayStates[index] ?: CalendarDayState()

fun CalendarState.currentDayState(): CalendarDayState = dayStateAt(dayIndex)

/** The release date of day [index]; an index outside [days] falls back to today. */
fun CalendarState.playDate(index: Int): LocalDate =
    days.getOrNull(index) ?: Clock.System.todayIn(TimeZone.currentSystemDefault())

fun resolveSelectedChannelId(day: CalendarDayState, selectedChannelId: String?): String =
    day.resolveSelectedChannelId(selectedChannelId)

/** Applies [transform] to every film with [filmId] in every loaded day. */
fun Map<Int, CalendarDayState>.updateFilm(
    filmId: String,
    transform: (FilmUiModel) -> FilmUiModel,
): Map<Int, CalendarDayState> = mapValues { (_, day) ->
    day.copy(
        filmGroups = day.filmGroups.map { group ->
            group.copy(films = group.films.map { if (it.id == filmId) transform(it) else it })
        },
    )
}

/**
 * The next page after [pageIndex]; nothing is fetched past [totalPages], and the day then gets an
 * empty last page so its loading flag clears.
 */
fun <E, T> calendarAutoPaginationFlow(
    pageIndex: Int,
    totalPages: Int,
    fetch: suspend (page: Int) -> Either<E, T>,
): Flow<Either<E, T>> = flow {
    emit(fetch(if (totalPages in 1..pageIndex) totalPages else pageIndex + 1))
}
