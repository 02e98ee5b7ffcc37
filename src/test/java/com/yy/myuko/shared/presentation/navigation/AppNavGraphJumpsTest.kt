/*
 * Runs MyukoNavigator's shared jumps on a NavHostController from navHost, whose graph holds empty
 * composable destinations, and checks the resulting back stack. setUp builds a fresh controller
 * and navigator for every test. stack() reduces the back stack to class names so the assertions
 * can list pages in order, bottom first.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.main.MainPage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The graph's shared jumps, run on a real NavController with the app's route type map. */
@RunWith(RobolectricTestRunner::class)
class AppNavGraphJumpsTest {
    private lateinit var controller: NavHostController
    private lateinit var navigator: MyukoNavigator

    @Before
    fun setUp() {
        controller = navHost()
        navigator = MyukoNavigator().also {
            // setNavController is deprecated; the warning is suppressed for this wiring.
            @Suppress("DEPRECATION")
            it.setNavController(controller)
        }
    }

    /**
     * drop(1) skips the graph entry at the bottom. substringBefore('?') cuts route arguments, and
     * substringAfterLast('.') keeps the simple name, so "a.b.MainRouter?x=1" becomes "MainRouter".
     */
    private fun stack(): List<String?> =
        controller.currentBackStack.value.drop(1).map { it.destination.route?.substringBefore('?')?.substringAfterLast('.') }

    @Test
    fun mainRouterArgumentsSurviveTheBackStack() {
        navigator.navigate(MainRouter(MainPage.Task, source = "login"))
        // toRoute decodes the entry's arguments using the appNavTypeMap registered for MainRouter
        // in navHost.
        assertEquals(MainRouter(MainPage.Task, source = "login"), controller.currentBackStackEntry!!.toRoute<MainRouter>())
    }

    @Test
    fun logoutPopsEverythingAboveMainAndOpensLogin() {
        navigator.navigate(HistoryRouter.INSTANCE)
        navigator.navigate(SearchRouter(tag = "t"))
        // History and Search are pushed first so the logout has pages above main to pop.
        navigator.navigateToLoginAfterLogout()
        assertEquals(listOf("MainRouter", "AuthRouter"), stack())
        // A second logout does not stack a second login page.
        navigator.navigateToLoginAfterLogout()
        assertEquals(listOf("MainRouter", "AuthRouter"), stack())
    }

    @Test
    fun mainPageJumpKeepsOneMainPageAndLeavesTheRequestedTab() {
        navigator.navigate(AuthRouter.login)
        navigateToMainPage(navigator, MainRouter.me)
        assertEquals(listOf("MainRouter"), stack())
        // The requested tab is stored in the existing main entry's savedStateHandle under this
        // key, instead of a second main page being pushed.
        assertEquals("Me", controller.getBackStackEntry(MainRouter::class).savedStateHandle.get<String>("MainScreen.requestedTab"))
    }

    @Test
    fun taskJumpReusesAnOpenTaskPage() {
        navigateToTaskFromSecondaryPage(navigator)
        // An unrelated page goes between the two task jumps. After the second jump only main and a
        // single WelfareRouter remain.
        navigator.navigate(NotificationRouter.INSTANCE)
        navigateToTaskFromSecondaryPage(navigator)
        assertEquals(listOf("MainRouter", "WelfareRouter"), stack())
    }
}

/** A NavController holding the main page, with the destinations these jumps reach. */
internal fun navHost(): NavHostController {
    // NavHostController moves entries through lifecycle states only with a lifecycle owner.
    // createUnsafe skips the main-thread checks of LifecycleRegistry.
    val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
    owner.lifecycle.currentState = Lifecycle.State.RESUMED
    return NavHostController(RuntimeEnvironment.getApplication()).apply {
        // The ComposeNavigator must be present before a graph with composable destinations is set.
        navigatorProvider.addNavigator(ComposeNavigator())
        setLifecycleOwner(owner)
        setViewModelStore(ViewModelStore())
        // Starting at the main home page means every test begins with MainRouter at the bottom of
        // the stack.
        graph = createGraph(startDestination = MainRouter.home) {
            // MainRouter and AuthRouter are registered with appNavTypeMap so their argument types
            // can be encoded; the others are registered without one.
            composable<MainRouter>(typeMap = appNavTypeMap) {}
            composable<AuthRouter>(typeMap = appNavTypeMap) {}
            composable<HistoryRouter> {}
            composable<SearchRouter> {}
            composable<WelfareRouter> {}
            composable<NotificationRouter> {}
        }
    }
}
