/*
 * Tests seasonTabs, which turns a detail model's seasons and the selected season id into tab
 * models. It also tests selectSeasonTab, which hands a tapped tab to an EpisodeSeasonsHost. Small
 * builders make seasons and a detail model in which only the season list varies.
 */
package com.yy.myuko.shared.presentation.screen.episode.season

import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Season tabs of the episode screen: when they show, which is selected, and what a tap loads. */
@RunWith(RobolectricTestRunner::class)
class SeasonTabsTest {

    /**
     * The id is reused as the fourth argument and inside the name; the two trailing booleans are
     * always each other's negation.
     */
    private fun season(id: String, total: Int = 0, current: Int = 0, updating: Boolean = false) =
        VideoSeason(id, "第${id}季", null, id, "", total, current, !updating, updating)

    /**
     * Every field but seasons is blank, false or zero.
     */
    private fun detail(vararg seasons: VideoSeason) = VideoDetailUiModel(
        id = "v", title = "t", subTitle = "", isHot = false, isRecommend = false, isExclusive = false,
        coverUrl = "", posterUrl = "", description = "", tags = emptyList(), formattedScore = "",
        scoreValue = 0f, totalEpisodes = 0, availablePlayerCodes = emptyList(), hasMultiplePlayers = false,
        seasons = seasons.toList(),
    )

    @Test
    fun tabsShowOnlyForTwoOrMoreSeasonsAndMarkTheSelectedOne() {
        // A single season gives no tabs.
        assertTrue(seasonTabs(detail(season("1", total = 12)), "1").isEmpty())

        val tabs = seasonTabs(detail(season("1", total = 12), season("2", current = 5), season("3", total = 8, updating = true)), "2")

        // Selection follows the id passed in, which here is the second tab.
        assertEquals(listOf(false, true, false), tabs.map { it.isSelected })
        // The total wins over the current count, and an updating season says so instead of a count.
        assertEquals(listOf("共12集", "共5集", "更新中"), tabs.map { it.subText })
        // A host built from a non-empty tab list is visible.
        assertTrue(EpisodeSeasonsHost(tabs) {}.isVisible)
    }

    @Test
    fun tappingTheSelectedSeasonLoadsNothingAndAnotherSeasonIsHandedOn() {
        val chosen = mutableListOf<String>()
        val tabs = seasonTabs(detail(season("1"), season("2")), "1")
        val host = EpisodeSeasonsHost(tabs) { chosen += it }

        // The first tab is the selected one, so this tap must not reach the callback; the second
        // tab passes on its id.
        selectSeasonTab(tabs[0], host)
        selectSeasonTab(tabs[1], host)

        assertEquals(listOf("2"), chosen)
    }
}
