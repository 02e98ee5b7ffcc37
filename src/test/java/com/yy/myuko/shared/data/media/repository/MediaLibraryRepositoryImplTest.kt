/*
 * Exercises MediaLibraryRepositoryImpl over an in-memory Room database, with a clock lambda that
 * reads the mutable `now`. The tests cover how a detail-page write outranks a home-card write, and
 * which fetch times and titles come back. They also show that download-flagged writes only add
 * missing rows, that keepOnlyListed trims play sources, and that deleteMediaForVideo clears
 * episodes.
 */
package com.yy.myuko.shared.data.media.repository

import androidx.room.Room
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The media library as the home feed, the detail page and a download write through it. */
@RunWith(RobolectricTestRunner::class)
class MediaLibraryRepositoryImplTest {
    private val db: MediaLibraryDatabase = Room
        .inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MediaLibraryDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    /**
     * The clock is read on each write, so changing this changes the time stamped on the next
     * upsert.
     */
    private var now = 1_000L
    private val repository = MediaLibraryRepositoryImpl(db.mediaLibraryDao) { now }

    @After
    fun close() = db.close()

    @Test
    fun aHomeCardOnlyFillsWhatTheDetailPageLeftEmpty() = runBlocking {
        repository.upsertVideoDetail(VideoDetailSnapshot(7, "Detail title", description = null, totalEpisodes = 12), MediaSnapshotSource.DETAIL)
        // The home-card write below is stamped at 2 000.
        now = 2_000L
        repository.upsertVideoDetails(
            listOf(VideoDetailSnapshot(7, "Card title", description = "From the card", totalEpisodes = 10), VideoDetailSnapshot(8, "Other")),
            MediaSnapshotSource.HOME,
        )
        val stored = repository.getVideoDetail(7)!!
        // Title and totalEpisodes stay as the DETAIL write set them.
        assertEquals("Detail title", stored.title)
        assertEquals(12, stored.totalEpisodes)
        // The HOME write fills only the description, which the DETAIL write left null.
        assertEquals("From the card", stored.description)
        // Video 7's fetch time moves to 2 000 even though its title did not change.
        assertEquals(mapOf(7L to 2_000L, 8L to 2_000L), repository.listDetailFetchMeta())
        // Video 9 was never written, so it has no entry.
        assertEquals(mapOf(7L to "Detail title", 8L to "Other"), repository.observeVideoTitles(listOf(7, 8, 9)).first())
    }

    @Test
    fun aDownloadAddsWithoutOverwritingAndTheDetailKeepsOnlyItsSources() = runBlocking {
        repository.upsertPlaySources(7, listOf(PlaySourceSnapshot("a", "Line A", 0), PlaySourceSnapshot("b", "Line B", 1)))
        repository.upsertEpisodes(7, "a", listOf(EpisodeSnapshot(1, "Pilot"), EpisodeSnapshot(2, "Second")))

        // With markAsDownloaded, episode 2 keeps "Second" and only the new episode 3 is added.
        repository.upsertEpisodes(7, "a", listOf(EpisodeSnapshot(episode = 2, episodeName = "Download name"), EpisodeSnapshot(3, "Third")), markAsDownloaded = true)
        // The existing name "Line A" is kept, because a download write does not rename a source.
        repository.upsertPlaySources(7, listOf(PlaySourceSnapshot("a", "Renamed by download", 0)), markAsDownloaded = true)
        assertEquals(mapOf("a" to mapOf(1 to "Pilot", 2 to "Second", 3 to "Third")), repository.getEpisodeNamesByVideo(7))
        assertEquals(listOf("Line A", "Line B"), repository.listPlaySources(7).map { it.playerName })

        // keepOnlyListed removes source "a", which is missing from this list.
        repository.upsertPlaySources(7, listOf(PlaySourceSnapshot("b", "Line B", 0)), keepOnlyListed = true)
        assertEquals(listOf("b"), repository.observePlaySources(7).first().map { it.playerCode })

        repository.deleteMediaForVideo(7)
        // After the delete, no episode names remain for video 7.
        assertEquals(emptyMap<String, Map<Int, String>>(), repository.getEpisodeNamesByVideo(7))
    }
}
