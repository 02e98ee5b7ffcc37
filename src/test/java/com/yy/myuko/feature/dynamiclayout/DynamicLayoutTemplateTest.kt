/*
 * Checks that a JSON template from the test resources is pruned against a component registry and
 * then rendered with bound data. Pruning keeps a root, lists skipped nodes with a reason, and
 * reports a fatal problem when the root itself cannot be kept. The registry pairs the basic
 * components with a Label leaf that appends every text it draws to `rendered`, so the rendering
 * test asserts on that list instead of inspecting the UI tree.
 */
package com.yy.myuko.feature.dynamiclayout

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.condition.ConditionContext
import com.yy.myuko.feature.dynamiclayout.condition.LocalConditionContext
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.parser.parseComponentJson
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.TemplateProblem
import com.yy.myuko.feature.dynamiclayout.support.pruneTemplate
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Properties of the Label leaf; with kotlinx.serialization a template that omits "text" decodes to
 * the empty default.
 */
@Serializable
data class LabelProperties(val text: String = "") : ComponentProperties

@RunWith(RobolectricTestRunner::class)
class DynamicLayoutTemplateTest {
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test;
     * within the rendering test it is cleared by hand between the two phases.
     */
    private val rendered = mutableListOf<String>()

    private fun registry() = ComponentRegistry().also { registry ->
        registerBasicComponents(registry)
        registry.register(
            buildDynamicComponent<LabelProperties>(ComponentType("Label"), ComponentCategory.Leaf) {
                // Runs on each composition of a label, so the same text can be recorded more than
                // once, which is why the assertions compare `rendered.distinct()`.
                rendered += properties.text
                BasicText(properties.text)
            }
        )
    }

    /**
     * The `!!` turns a missing resource into an immediate failure rather than a parse of nothing.
     */
    private fun template() = parseComponentJson(javaClass.getResource("/dynamiclayout/template.json")!!.readText())

    @Test
    fun pruneDropsUnknownAndOutOfRangeNodes() {
        val pruned = pruneTemplate(registry(), template())
        assertNull(pruned.fatal)
        assertEquals(listOf("title", "films", "tags", "members"), pruned.root!!.children.map { it.id })
        // Carousel3D has no registered component and a Grid fails a parameter range check; both
        // are dropped and reported, yet fatal stays null and the rest of the tree survives.
        assertEquals(
            listOf(TemplateProblem.Reason.UnknownComponent, TemplateProblem.Reason.ParamRange),
            pruned.skipped.map { it.reason },
        )
        assertEquals(listOf("Carousel3D", "Grid"), pruned.skipped.map { it.component })
    }

    @Test
    fun unknownRootIsFatal() {
        // An unregistered root leaves nothing to render, so root is null and fatal carries the
        // reason whose code is "unknown_component".
        val pruned = pruneTemplate(registry(), parseComponentJson("""{"type":"Nope"}"""))
        assertNull(pruned.root)
        assertEquals("unknown_component", pruned.fatal?.reason?.code)
    }

    @Test
    fun rendersTheTemplateFromDataAndBindings() {
        val registry = registry()
        val root = pruneTemplate(registry, template()).root!!
        // The expected labels "0: Sweet Revenge (9.1)" and "1: CEO (8)" show each item drawn with
        // its index, title and score, the Int 8 printed without a decimal.
        val binds = BindsValue().apply {
            set("films", listOf(mapOf("title" to "Sweet Revenge", "score" to 9.1), mapOf("title" to "CEO", "score" to 8)))
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // With isLogin = false nothing from the "members" node appears in the first expected
            // list.
            CompositionLocalProvider(LocalConditionContext provides ConditionContext(isLogin = false)) {
                DynamicLayout(root = root, registry = registry, binds = binds)
            }
        }
        // Drains pending main-looper work so the first composition has run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("Top dramas", "0: Sweet Revenge (9.1)", "1: CEO (8)", "#Love", "#Revenge"),
            rendered.distinct(),
        )

        // A new bound value recomposes the grid with the new items; a logged-in context shows the
        // member-only label.
        rendered.clear()
        binds["films"] = listOf(mapOf("title" to "Only One", "score" to 7))
        // The write reaches the composition through apply notifications and the next frame.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Only the grid item is recorded again after the clear; "Top dramas" and the tags do not
        // recompose, so they are absent from the second list.
        assertEquals(listOf("0: Only One (7)"), rendered.distinct())
    }
}
