/*
 * Checks the mappers that turn a VideoDetailWithPlayers into media-library snapshots, along with
 * two small model rules. Blank texts and zero counts become null, play sources keep their list
 * order as sortOrder, and DETAIL ranks above HOME.
 */
package com.yy.myuko.shared.domain.media

import com.yy.myuko.shared.domain.media.mapper.toMediaDetailSnapshot
import com.yy.myuko.shared.domain.media.mapper.toPlaySourceSnapshots
import com.yy.myuko.shared.domain.media.model.MediaNamePlaceholders
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MediaSnapshotRulesTest {
    /**
     * The fixture has a blank subTitle and posterUrl, zero totalEpisodes, and two players listed
     * in the order a, b.
     */
    private val detail = VideoDetailWithPlayers(
        id = "42", title = "T", subTitle = "", coverUrl = "c", posterUrl = "", description = "d",
        tags = emptyList(), score = 8.5, totalEpisodes = 0, isHot = false, isRecommend = false,
        isExclusive = false, players = listOf(PlayerEntry("a", "A"), PlayerEntry("b", "B")), year = 2024,
    )

    @Test
    fun blankTextsAndZeroCountsAreUnknown() {
        // The numeric video id is passed in separately and must match the string id 42.
        val snapshot = detail.toMediaDetailSnapshot(42L)
        assertEquals(42L, snapshot.videoId)
        assertNull(snapshot.subTitle)
        // A totalEpisodes of 0 is read as unknown and mapped to null rather than kept as a count.
        assertNull(snapshot.totalEpisodes)
        assertEquals(2024, snapshot.year)
        assertEquals("d", snapshot.description)
    }

    @Test
    fun playSourcesKeepTheirListedOrder() {
        // sortOrder is the zero-based index in players: a gets 0 and b gets 1.
        assertEquals(listOf("a" to 0, "b" to 1), detail.toPlaySourceSnapshots().map { it.playerCode to it.sortOrder })
    }

    @Test
    fun detailOutranksHomeFeed() {
        assertTrue(MediaSnapshotSource.DETAIL.rank > MediaSnapshotSource.HOME.rank)
        // episodeName(3) must produce exactly this placeholder text.
        assertEquals("第3集", MediaNamePlaceholders.episodeName(3))
    }
}
