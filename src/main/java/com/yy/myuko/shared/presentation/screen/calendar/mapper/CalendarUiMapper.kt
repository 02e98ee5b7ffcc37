/*
 * Turns calendar video data into UI schedule groups and a matching channel list. toUiModelGroups
 * builds a channel lookup, then maps each week's videos to FilmUiModel rows, dropping weeks with
 * no videos. toUiChannels takes those groups as input and keeps only the channels their films use,
 * in the order from toUiChannelOrder. Both channel paths drop blank ids or names and the id "all"
 * in any case, and keep only the first channel for each id.
 */
package com.yy.myuko.shared.presentation.screen.calendar.mapper

import com.yy.myuko.shared.domain.calendar.model.CalendarChannel
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import com.yy.myuko.shared.presentation.screen.calendar.CalendarChannelUiModel
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScheduleGroupUiModel
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel

/**
 * Favorite and subscription state is shown only when isDefaultChannelLoggedIn is true; otherwise
 * every film reads as not favorite, not subscribed, with an empty favorite id.
 */
fun CalendarVideoDataResult.toUiModelGroups(
    favoriteIds: Map<String, String>,
    favoriteStateOverrides: Map<String, Boolean>,
    isDefaultChannelLoggedIn: Boolean
): List<CalendarScheduleGroupUiModel> {
    // channel id -> (channel name, position in the channel order)
    val channelTitleMap = channels.orEmpty()
        .asSequence()
        .filter(::hasIdAndNameForGroups)
        .filterNot(::isAllChannelId)
        .distinctBy(::channelIdForGroups)
        .mapIndexed(::channelToPair)
        .toMap()

    // A week whose video list is empty yields null and is dropped, so no group is ever empty.
    return videos.mapNotNull { (weekTitle, videos) ->
        videos.map { video ->
            val channelEntry = channelTitleMap[video.channelId]
            // An entry in favoriteStateOverrides wins over video.isFavorite: a favorited video
            // with override false shows as not favorite. A channel id missing from the lookup
            // gives an empty name and a null index.
            FilmUiModel(
                video.id,
                video.name,
                weekTitle,
                video.coverUrl,
                video.episodeNum,
                video.updateDesc,
                video.channelId,
                video.categoryName,
                video.typeItemNames,
                video.quality,
                video.isVip,
                isDefaultChannelLoggedIn && (favoriteStateOverrides[video.id] ?: video.isFavorite),
                if (isDefaultChannelLoggedIn) favoriteIds[video.id].orEmpty() else "",
                isDefaultChannelLoggedIn && video.isSubscribed,
                video.subTitle,
                video.description,
                video.year,
                video.area,
                channelEntry?.first ?: "",
                channelEntry?.second
            )
        }.takeIf { it.isNotEmpty() }?.let { films ->
            CalendarScheduleGroupUiModel(weekTitle, films)
        }
    }
}

fun CalendarVideoDataResult.toUiChannels(
    filmGroups: List<CalendarScheduleGroupUiModel>
): List<CalendarChannelUiModel> {
    // Films with a blank channel id add nothing here.
    val usedChannelIds = filmGroups
        .asSequence()
        .flatMap(::filmSequenceOf)
        .map(::channelIdOfFilmModel)
        .filter(::isNotBlankString)
        .toSet()

    // Films keep their index from the full order, so after unused channels are removed a film's
    // index may differ from its channel's place in this list.
    return toUiChannelOrder()
        .asSequence()
        .filter { it.id in usedChannelIds }
        .toList()
}

/**
 * The same filters as in toUiModelGroups, so a channel's place here matches the index stored on
 * its films.
 */
fun CalendarVideoDataResult.toUiChannelOrder(): List<CalendarChannelUiModel> {
    return channels.orEmpty()
        .asSequence()
        .filter(::hasIdAndNameForOrder)
        .filterNot(::isAllChannelForOrder)
        .distinctBy(::channelIdForOrder)
        .map(::toUiChannelModel)
        .toList()
}

private fun hasIdAndNameForGroups(channel: CalendarChannel): Boolean = channel.id.isNotBlank() && channel.name.isNotBlank()

private fun isAllChannelId(channel: CalendarChannel): Boolean = channel.id.equals("all", ignoreCase = true)

private fun channelIdForGroups(channel: CalendarChannel): String = channel.id

/**
 * For channels [all, A, A, B], A maps to 0 and B to 1, since the index is counted after filtering.
 */
private fun channelToPair(index: Int, channel: CalendarChannel): Pair<String, Pair<String, Int>> = channel.id to (channel.name to index)

private fun hasIdAndNameForOrder(channel: CalendarChannel): Boolean = channel.id.isNotBlank() && channel.name.isNotBlank()

private fun isAllChannelForOrder(channel: CalendarChannel): Boolean = channel.id.equals("all", ignoreCase = true)

private fun channelIdForOrder(channel: CalendarChannel): String = channel.id

private fun toUiChannelModel(channel: CalendarChannel): CalendarChannelUiModel = CalendarChannelUiModel(channel.id, channel.name)

private fun filmSequenceOf(group: CalendarScheduleGroupUiModel): Sequence<FilmUiModel> = group.films.asSequence()

private fun channelIdOfFilmModel(film: FilmUiModel): String = film.channelId

private fun isNotBlankString(value: String): Boolean = value.isNotBlank()
