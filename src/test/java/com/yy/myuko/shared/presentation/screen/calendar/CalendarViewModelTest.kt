/*
 * Runs CalendarViewModel against ScreenBackendFixture with the calendar, favorite and subscription
 * data and domain modules, so days and subscriptions pass through real repositories to the
 * fixture's backend. firstDayWithFilms revalidates days 0 to 6 in turn and returns the first film
 * whose episodeNum is not "Complete". Both tests subscribe to that film. One does so logged in and
 * confirms the result through a second view model; the other does so as a guest and sees the login
 * overlay instead.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.yy.myuko.shared.data.calendar.di.CalendarDataModule
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.data.subscription.di.SubscriptionDataModule
import com.yy.myuko.shared.domain.calendar.di.CalendarDomainModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule
import com.yy.myuko.shared.domain.subscription.di.SubscriptionDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calendar days and subscribing through CalendarViewModel and the repositories, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CalendarViewModelTest {
    private val fixture = ScreenBackendFixture(
        CalendarDataModule, CalendarDomainModule, FavoriteDataModule, FavoriteDomainModule,
        SubscriptionDataModule, SubscriptionDomainModule,
    )

    /**
     * Each test instance owns its fixture and stops it here.
     */
    @After
    fun tearDown() = fixture.stop()

    private fun CalendarViewModel.firstDayWithFilms(): Pair<Int, FilmUiModel> {
        for (index in 0 until 7) {
            invoke(CalendarAction.RevalidateDay(index))
            // Waiting until the day is loaded and not from cache makes the film list come from the
            // backend, not from stored data.
            val day = state.await { it.dayStateAt(index).loaded && !it.dayStateAt(index).isFromCache }.dayStateAt(index)
            // A finished drama has no updates to follow: the backend refuses to subscribe to it.
            val film = day.filmGroups.flatMap { it.films }.firstOrNull { it.episodeNum != "Complete" }
            if (film != null) return index to film
        }
        // Reached only when all seven days hold no film other than complete ones.
        throw AssertionError("no day of the week has a running drama")
    }

    /**
     * Returns null when the film is not in that day.
     */
    private fun CalendarState.film(index: Int, id: String) =
        dayStateAt(index).filmGroups.flatMap { it.films }.firstOrNull { it.id == id }

    @Test
    fun aSubscribedFilmStaysSubscribedWhenTheDayIsFetchedAgain() {
        fixture.login()
        val vm = CalendarViewModel()
        vm.state.await { it.isLoggedIn }
        val (index, film) = vm.firstDayWithFilms()
        // The film must start unsubscribed, or the later check would prove nothing.
        assertFalse(film.isSubscribed)

        vm(CalendarAction.Subscribe(film.id, true))
        vm.state.await { it.film(index, film.id)?.isSubscribed == true }

        // A fresh view model has none of the first one's state, so its flag can only come from the
        // refetched day.
        val again = CalendarViewModel()
        again.state.await { it.isLoggedIn }
        again(CalendarAction.RevalidateDay(index))
        // Waits until the film reappears in a day that is not from cache, then reads its
        // subscribed flag.
        assertTrue(again.state.await { it.film(index, film.id) != null && !it.dayStateAt(index).isFromCache }.film(index, film.id)!!.isSubscribed)
    }

    @Test
    fun aGuestIsAskedToLogInAndNothingIsSubscribed() {
        val vm = CalendarViewModel()
        val (index, film) = vm.firstDayWithFilms()
        vm(CalendarAction.Subscribe(film.id, true))
        // Polls every 20 ms for up to 5 seconds. withTimeoutOrNull returns null instead of
        // throwing, so the assertion below reports the failure.
        kotlinx.coroutines.runBlocking {
            kotlinx.coroutines.withTimeoutOrNull(5_000) { while (!fixture.loginOverlay.isShowing) kotlinx.coroutines.delay(20) }
        }
        assertTrue(fixture.loginOverlay.isShowing)
        // The current state is read once the overlay shows; the film must still be unsubscribed.
        assertFalse(vm.state.value.film(index, film.id)!!.isSubscribed)
    }
}
