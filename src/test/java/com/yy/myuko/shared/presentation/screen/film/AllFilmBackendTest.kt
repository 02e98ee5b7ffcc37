/*
 * Runs AllFilmViewModel over the category modules given to the fixture. It adds an in-memory Room
 * MediaLibraryDatabase, whose homeCacheDao joins Koin as a single. Channel 2 should load films 103
 * and 104. Picking the Mainland area option should narrow that to 104, back on page 1.
 */
package com.yy.myuko.shared.presentation.screen.film

import androidx.room.Room
import com.yy.myuko.shared.data.category.di.CategoryDataModule
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.domain.category.di.CategoryDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** A channel's films narrowed by a filter through AllFilmViewModel, the category repository and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AllFilmBackendTest {
    private val fixture = ScreenBackendFixture(CategoryDataModule, CategoryDomainModule)
    /**
     * Main-thread queries are allowed, so DAO calls made on the test thread don't throw.
     */
    private val db = Room.inMemoryDatabaseBuilder(fixture.app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()

    init {
        // loadKoinModules needs a running Koin context. This init block runs after the fixture and
        // db fields, in declaration order.
        loadKoinModules(module { single { db.homeCacheDao } })
    }

    @After
    fun tearDown() {
        // The database is closed before the fixture stops.
        db.close()
        fixture.stop()
    }

    @Test
    fun anAreaFilterKeepsOnlyTheChannelsFilmsFromThatArea() {
        val vm = AllFilmViewModel(categoryId = "2")
        val loaded = vm.state.await { it.allVideosResult != null && !it.isLoading }
        assertEquals("2", loaded.categoryId)
        // Sorted, because the order of the two films is not what is being checked.
        assertEquals(listOf(103L, 104L), loaded.allVideosResult!!.videos.map { it.id }.sorted())
        val area = loaded.dimensions.first { it.id == "area" }
        // Index 0 is "all"; the area options follow in the server's order.
        val mainland = area.options.indexOfFirst { it.name == "Mainland" } + 1

        vm(AllFilmAction.ChangeFilter("area", mainland))
        // Waits for the new index, the load's end and exactly one video together. States in
        // between may still hold the two unfiltered films.
        val filtered = vm.state.await { it.selectedIndices["area"] == mainland && !it.isLoading && it.allVideosResult?.videos?.size == 1 }
        assertEquals(listOf(104L), filtered.allVideosResult!!.videos.map { it.id })
        // A filter change sends paging back to page 1.
        assertEquals(1, filtered.pageIndex)
    }
}
