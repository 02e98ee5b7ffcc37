/*
 * Composes BindingEmailScreenPage as the only NavHost destination, with a MyukoNavigator provided
 * through LocalNavigator. Koin supplies both email use cases over the Accounts object from
 * BindingEmailViewModelTest. The test finds nodes by walking the unmerged semantics tree from the
 * compose root view and acts on them through their semantics actions. It then checks that both
 * Accounts and the page's callback received the completed address.
 */
package com.yy.myuko.shared.presentation.navigation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.auth.usecase.BindingEmailUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModelTest
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bind-email destination hands the bound address to the graph's way back to login. */
@RunWith(RobolectricTestRunner::class)
class BindingEmailPageTest {
    /**
     * Shared by both use cases and read by the final assertions.
     */
    private val accounts = BindingEmailViewModelTest.Accounts()

    @Before
    fun setUp() {
        // Factories build a new use case per lookup, all working over the same accounts.
        startKoin { modules(module { factory { SendVerifyCodeUseCase(accounts) }; factory { BindingEmailUseCase(accounts) } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() {
        // Pushes snapshot writes made outside composition, such as the SetText calls, to the
        // recomposer. idleFor then advances the looper clock by 100 ms and runs the tasks that
        // fall due.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aBindingReturnsTheAddressToLogin() {
        val returned = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val controller = rememberNavController()
            @Suppress("DEPRECATION")
            val navigator = remember { MyukoNavigator().also { it.setNavController(controller) } }
            CompositionLocalProvider(LocalNavigator provides navigator) {
                NavHost(controller, startDestination = BindingEmailRouter.INSTANCE) {
                    composable<BindingEmailRouter> { BindingEmailScreenPage { returned += it } }
                }
            }
        }
        // Several passes give the NavHost time to compose its start destination.
        repeat(5) { idle() }

        // The user types the address and the code and taps the bind button.
        val fields = collect(root(activity)) { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("early"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("123456"))
        repeat(5) { idle() }
        // allTexts includes descendants, so a button whose label sits in a child text node still
        // matches. single() fails if no clickable node, or more than one, carries the label.
        collect(root(activity)) { it.config.getOrNull(SemanticsActions.OnClick) != null && "绑定" in allTexts(it) }
            .single().config[SemanticsActions.OnClick].action!!.invoke()
        // Up to 50 passes of a 20 ms sleep plus an idle, stopping as soon as the callback has
        // fired.
        repeat(50) { if (returned.isEmpty()) { Thread.sleep(20); idle() } }

        assertEquals(listOf("early@gmail.com"), accounts.bound)
        assertEquals(listOf("early@gmail.com"), returned)
    }

    private fun root(activity: ComponentActivity): SemanticsNode =
        findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    /**
     * Depth-first search: a view that is itself a ViewRootForTest is returned, otherwise the first
     * hit among its children. A leaf that is not a root gives null.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    /**
     * Collects the node's own texts, then its children's, in pre-order.
     */
    private fun allTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { allTexts(it) }

    /**
     * Pre-order: a matching parent comes before its matching descendants.
     */
    private fun collect(node: SemanticsNode, match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        (if (match(node)) listOf(node) else emptyList()) + node.children.flatMap { collect(it, match) }
}
