/*
 * Exercises the calendar's mapping and day-state functions on hand-built reply pages, with no view
 * model involved. toUiModelGroups turns a CalendarVideoDataResult into time groups, and
 * toUiChannels derives channel tabs from those groups. CalendarDayState then answers which tabs
 * and films are visible, merges further pages through appendPage, and patches one film across days
 * through updateFilm. The day helper wires these steps the same way for each test.
 * CalendarTimeStyle.fromConfig parsing and the stale and load-more flags are checked as well.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.yy.myuko.shared.domain.calendar.model.CalendarChannel
import com.yy.myuko.shared.domain.calendar.model.CalendarVideo
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoData
import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult
import com.yy.myuko.shared.presentation.screen.calendar.mapper.toUiChannels
import com.yy.myuko.shared.presentation.screen.calendar.mapper.toUiModelGroups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CalendarDayRulesTest {

    /**
     * Only the id, the second field (v followed by the id), the channel and the favorite flag
     * vary; every other field is a fixed empty, zero or false.
     */
    private fun video(id: String, channel: String, favorite: Boolean = false) = CalendarVideo(
        id, "v$id", "", "1", "", channel, "", emptyList(), "", false, favorite, false, "", "", 0, "",
    )

    /**
     * Page 1 of 2 holds two films at 20:00: film 1 on jp, favorited by the reply, and film 2 on
     * cn. It also has an empty 21:00 slot and a channel list that starts with "all".
     */
    private val page1 = CalendarVideoDataResult(
        videos = listOf(
            CalendarVideoData("20:00", listOf(video("1", "jp", favorite = true), video("2", "cn"))),
            CalendarVideoData("21:00", emptyList()),
        ),
        channels = listOf(CalendarChannel("all", "全部"), CalendarChannel("jp", "日漫"), CalendarChannel("cn", "国漫")),
        pageIndex = 1,
        totalPages = 2,
    )

    private fun day(result: CalendarVideoDataResult, loggedIn: Boolean): CalendarDayState {
        val groups = result.toUiModelGroups(emptyMap(), emptyMap(), loggedIn)
        // hasChannelConfig records whether this reply carried channels at all. page1 carries them.
        return CalendarDayState(groups, result.toUiChannels(groups), result.channels != null, loaded = true, hasMore = result.hasMore)
    }

    @Test
    fun groupsFollowTheReplyTitlesAndFavoritesShowOnlyWhenLoggedIn() {
        // Film 1 is favorited by the reply and film 2 by the map, so both show as favorited. The
        // empty 21:00 slot yields no group.
        val groups = page1.toUiModelGroups(emptyMap(), mapOf("2" to true), isDefaultChannelLoggedIn = true)
        assertEquals(listOf("20:00"), groups.map { it.timeLabel })
        assertEquals(listOf(true, true), groups.single().films.map { it.isFavorited })
        // When logged out, neither film shows as favorited, not even film 1 whose reply marks it.
        assertFalse(page1.toUiModelGroups(emptyMap(), emptyMap(), false).single().films.any { it.isFavorited })
    }

    @Test
    fun channelTabsStartWithAllAndFilterTheFilms() {
        val day = day(page1, loggedIn = false)
        // The tabs keep the reply's channel order.
        assertEquals(listOf("all", "jp", "cn"), day.visibleChannelTabs().map { it.id })
        // An id no tab has falls back to "all".
        assertEquals("all", day.resolveSelectedChannelId("gone"))
        // The "cn" filter keeps only film 2, while a null channel keeps both films of the group.
        assertEquals(listOf("2"), day.visibleFilmGroups("cn").single().films.map { it.id })
        assertEquals(2, day.visibleFilmGroups(null).single().films.size)
    }

    @Test
    fun aFurtherPageJoinsItsTimeGroupWithoutRepeatingFilms() {
        val page2 = CalendarVideoDataResult(
            videos = listOf(
                CalendarVideoData("20:00", listOf(video("2", "cn"), video("3", "jp"))),
                CalendarVideoData("22:00", listOf(video("4", "cn"))),
            ),
            pageIndex = 2,
            totalPages = 2,
        )
        // page2 repeats film 2 at 20:00, adds film 3 there, and opens a 22:00 group with film 4.
        // It has no channels and is the last page.
        val groups = page2.toUiModelGroups(emptyMap(), emptyMap(), false)
        // The day is marked as loading more before the merge, so the assertions below show
        // appendPage clears that flag.
        val merged = day(page1, false).copy(isLoadingMore = true)
            .appendPage(groups, emptyList(), 2, 2, false, page2.hasMore)

        assertEquals(listOf("20:00", "22:00"), merged.filmGroups.map { it.timeLabel })
        // Film 2 appears once: the repeated film is not added again, and film 3 follows it inside
        // the existing 20:00 group.
        assertEquals(listOf("1", "2", "3"), merged.filmGroups[0].films.map { it.id })
        assertFalse(merged.isLoadingMore)
        assertFalse(merged.hasMore)
        // The merged day keeps the channel config of page 1 even though page 2 brought none.
        assertTrue(merged.hasChannelConfig)
    }

    @Test
    fun favouriteChangesReachTheFilmInEveryDay() {
        val days = mapOf(0 to day(page1, true), 1 to day(page1, true))
        // The same change applies to film 2 in both day entries of the map.
        val updated = days.updateFilm("2") { it.copy(isFavorited = true, favoriteId = "f9") }
        assertTrue(updated.values.all { d -> d.filmGroups.single().films.single { it.id == "2" }.favoriteId == "f9" })
    }

    @Test
    fun timeStyleComesFromConfigAndDefaultsToNone() {
        // The config value is trimmed and matched regardless of case. Unknown text and null both
        // give None.
        assertEquals(CalendarTimeStyle.Header, CalendarTimeStyle.fromConfig(" HEADER "))
        assertEquals(CalendarTimeStyle.None, CalendarTimeStyle.fromConfig("weird"))
        assertEquals(CalendarTimeStyle.None, CalendarTimeStyle.fromConfig(null))
    }

    @Test
    fun staleContentIsACachedOrFailedLoadedDay() {
        // A day counts as stale only once it is loaded and its content came from cache or its
        // refresh failed.
        assertTrue(CalendarDayState(loaded = true, isFromCache = true).isStaleContent())
        assertTrue(CalendarDayState(loaded = true, refreshFailed = true).isStaleContent())
        assertFalse(CalendarDayState(loaded = false, refreshFailed = true).isStaleContent())
        // A cached day refuses to load more even though hasMore is true.
        assertFalse(CalendarDayState(loaded = true, hasMore = true, isFromCache = true).canLoadMore(false))
    }
}
