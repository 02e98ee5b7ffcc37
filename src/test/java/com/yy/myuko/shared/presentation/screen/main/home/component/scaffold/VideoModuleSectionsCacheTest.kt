/*
 * Checks VideoModuleSectionsCache and prepareVideoModuleSections: which modules become sections,
 * how grids are cut into rows for a width, padding and spacing, and when a cached result is
 * reused, rebuilt or evicted. Results are stored per category id; tests pass a prepare function
 * that records its input or counts builds, and an onLookup hook that reports hit or miss, then
 * compare those records with the calls made.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleDisplayFieldsUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home list's module sections: which modules show, in what order, and when they are rebuilt. */
class VideoModuleSectionsCacheTest {
    /**
     * Films run from id-f1 to id-fN; rows sets displayRows and stays 0 unless given.
     */
    private fun module(id: String, source: VideoModuleSource, layout: VideoModuleLayout, films: Int, rows: Int = 0) =
        VideoModuleUiModel(
            id = id,
            name = id,
            source = source,
            cover = VideoModuleCover.Vertical,
            layout = layout,
            displayCount = 0,
            displayRows = rows,
            returnLimit = 0,
            builtin = false,
            displayFields = VideoModuleDisplayFieldsUiModel(true, true, true, false),
            boardTabs = emptyList(),
            films = (1..films).map { FilmUiModel(id = "$id-f$it", title = "f$it") },
        )

    private val guess = module("guess", VideoModuleSource.Guess, VideoModuleLayout.Waterfall, films = 7)
    private val grid = module("grid", VideoModuleSource.Hot, VideoModuleLayout.Grid, films = 7, rows = 2)
    private val empty = module("empty", VideoModuleSource.New, VideoModuleLayout.Strip, films = 0)
    /**
     * Ends with a second module reusing the id grid under another name, beside one with no films.
     */
    private val modules = listOf(guess, grid, empty, grid.copy(name = "again"))

    @Test
    fun guessGoesLastAsAFullGridWhileOtherGridsKeepTheirRows() {
        val cache = VideoModuleSectionsCache(onLookup = { _, _ -> })
        // 360dp wide, 16dp padding, 8dp spacing: three vertical columns.
        val sections = cache.sections("c1", modules, 360.dp, 16.dp, 8.dp)

        // The empty module is dropped, only one of the two modules with id grid remains, and guess
        // moves to the end though it came first.
        assertEquals(listOf("grid", "guess"), sections.map { it.module.id })
        val hot = sections[0] as VideoModuleSection.Grid
        // Three columns and displayRows 2 give two full rows of 3, showing 6 of the 7 films.
        assertEquals(listOf(3, 3), hot.rows.map { it.size })
        val guessGrid = sections[1] as VideoModuleSection.Grid
        assertTrue(guessGrid.isGuess)
        // The guess grid has no row limit: 7 films fill rows of 3, 3 and 1.
        assertEquals(listOf(3, 3, 1), guessGrid.rows.map { it.size })
    }

    @Test
    fun sameInputIsServedFromTheCacheAndAWidthChangeRebuildsOnlyTheSections() {
        val prepared = mutableListOf<List<VideoModuleUiModel>>()
        val lookups = mutableListOf<Boolean>()
        val cache = VideoModuleSectionsCache(
            prepare = { mods: List<VideoModuleUiModel>, width: Dp, padding: Dp, spacing: Dp ->
                prepared += mods
                prepareVideoModuleSections(mods, width, padding, spacing)
            },
            onLookup = { hit, _ -> lookups += hit },
        )

        val first = cache.sections("c1", modules, 360.dp, 16.dp, 8.dp)
        // A new list with equal modules is a hit and returns the same sections instance.
        assertSame(first, cache.sections("c1", modules.toList(), 360.dp, 16.dp, 8.dp))
        // Only the width changes, which misses and calls prepare again.
        cache.sections("c1", modules, 400.dp, 16.dp, 8.dp)

        // Miss, hit, miss, in call order.
        assertEquals(listOf(false, true, false), lookups)
        assertEquals(2, prepared.size)
        // Both prepare calls received the same list instance.
        assertSame(prepared[0], prepared[1])
    }

    @Test
    fun theOldestCategoryIsEvictedPastTheLimit() {
        var builds = 0
        val cache = VideoModuleSectionsCache(
            maxEntries = 2,
            prepare = { mods: List<VideoModuleUiModel>, width: Dp, padding: Dp, spacing: Dp ->
                builds++
                prepareVideoModuleSections(mods, width, padding, spacing)
            },
            onLookup = { _, _ -> },
        )
        // With room for two, adding c evicts a, the oldest; three builds so far.
        listOf("a", "b", "c").forEach { cache.sections(it, modules, 360.dp, 16.dp, 8.dp) }
        // c is still stored, so no build.
        cache.sections("c", modules, 360.dp, 16.dp, 8.dp)
        // a was evicted, so it is built a fourth time.
        cache.sections("a", modules, 360.dp, 16.dp, 8.dp)

        assertEquals(4, builds)
    }
}
