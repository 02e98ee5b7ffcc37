/*
 * Checks the favourites screen end to end. Favourites are switched on or off through the
 * ToggleFavoriteUseCase taken from the global Koin context. A FavoriteListViewModel then loads,
 * edits and deletes them, and the tests wait on its state flow. JUnit builds a new test instance
 * for every test, so each test gets its own fixture, and tearDown stops it afterwards. Only the
 * signed-in tests call fixture.login(). The guest test skips it and expects an error page.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Favourites toggled through the use case and read back, edited and deleted through FavoriteListViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FavoriteListViewModelTest {
    private val fixture = ScreenBackendFixture(FavoriteDataModule, FavoriteDomainModule)

    @After
    fun tearDown() = fixture.stop()

    /**
     * Switches a favourite on or off. The use case takes isUnfavorite, so on = true passes false.
     * A Left result fails the test at once, so a failed toggle can't hide behind a wrong list
     * later on.
     */
    private fun favorite(videoId: String, on: Boolean) = runBlocking {
        assertTrue(GlobalContext.get().get<ToggleFavoriteUseCase>()(videoId, isUnfavorite = !on).isRight())
    }

    /**
     * Waits until neither the first load nor a pull-to-refresh is running. Otherwise the returned
     * state could be an in-between snapshot rather than the fetched list.
     */
    private fun FavoriteListViewModel.loaded() = state.await { !it.isLoading && !it.isPullToRefresh }

    @Test
    fun favouritesReadBackNewestFirstAndADeletedOneIsGoneFromTheServer() {
        fixture.login()
        // Favourites 101, 103 and 105 are set, then 103 is cleared. The list should read 105 then
        // 101: newest first, with 103 gone.
        favorite("101", true)
        favorite("103", true)
        favorite("105", true)
        favorite("103", false)
        val vm = FavoriteListViewModel()
        vm(FavoriteListAction.Load)
        assertEquals(listOf("105", "101"), vm.loaded().items.map { it.targetId })

        vm(FavoriteListAction.ToggleEditMode)
        // Entering edit mode clears the selection: select only once it is on.
        val first = vm.state.await { it.isEditing }.items.first()
        // Selection is keyed by the item's id, not its targetId. The first item is 105, so the
        // delete should leave only 101.
        vm(FavoriteListAction.ToggleSelection(first.id))
        vm.state.await { it.isEditing && it.selectedIds == setOf(first.id) }
        vm(FavoriteListAction.ConfirmBatchDelete)
        // Waits for the delete to finish and for edit mode to close. Only then does the list show
        // the outcome.
        val after = vm.state.await { !it.isBatchDeleting && !it.isEditing }
        assertEquals(listOf("101"), after.items.map { it.targetId })

        // A fresh view model loads the list again from the repository. Seeing only 101 here shows
        // that 105 was removed on the server, not just from the first view model's memory.
        val again = FavoriteListViewModel()
        again(FavoriteListAction.Load)
        assertEquals(listOf("101"), again.loaded().items.map { it.targetId })
    }

    @Test
    fun loadingAgainWhileFavouritesAreShownFetchesTheListAndEndsLoading() {
        fixture.login()
        favorite("101", true)
        val vm = FavoriteListViewModel()
        vm(FavoriteListAction.Load)
        assertEquals(listOf("101"), vm.loaded().items.map { it.targetId })
        // Added on the server without the sync broadcast, so only a fetch started by Load brings it in.
        runBlocking { assertTrue(GlobalContext.get().get<FavoriteRepository>().favorite("103", 1).isRight()) }
        vm(FavoriteListAction.Load)
        // Waits for two items, because the first state after the second Load may still hold the
        // old one-item list.
        val again = vm.state.await { !it.isLoading && it.items.size == 2 }
        // 103 was favourited after 101, so it comes first.
        assertEquals(listOf("103", "101"), again.items.map { it.targetId })
    }

    @Test
    fun aGuestGetsAnErrorPageInsteadOfAList() {
        val vm = FavoriteListViewModel()
        vm(FavoriteListAction.Load)
        // No login was made, so the load ends with no items and an error message set.
        val shown = vm.loaded()
        assertTrue(shown.items.isEmpty())
        assertNotNull(shown.errorMessage)
    }
}
