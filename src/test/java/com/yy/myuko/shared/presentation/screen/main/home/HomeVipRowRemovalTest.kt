/*
 * Builds small ComponentNode trees and checks withoutHiddenVipRow, which unless showVipRow is true
 * removes HomeVipRow nodes from a nested node's children and from the items array in its JSON
 * properties, each together with a Spacer directly before it. The rows sit one level below the
 * HomeScaffold root, so removal is checked below the top node, and unchanged trees are checked by
 * identity.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The home template's hidden VIP row: it goes with the one spacer right before it, in children and in JSON properties. */
class HomeVipRowRemovalTest {
    /**
     * A node with empty properties unless given; children keep their vararg order.
     */
    private fun node(type: String, vararg children: ComponentNode, properties: JsonObject = JsonObject(emptyMap())) =
        ComponentNode(type = type, properties = properties, children = children.toList())

    /**
     * A JSON item carrying only a type.
     */
    private fun json(type: String) = JsonObject(mapOf("type" to JsonPrimitive(type)))

    @Test
    fun vipRowIsDroppedWithTheSpacerBeforeItOnly() {
        // The first Spacer goes with the first row; in the Spacer, Spacer, row, row run the second
        // Spacer goes with the first of those rows, the last row follows a row and goes alone, and
        // the first Spacer stays, leaving HomeBanner then Spacer.
        val content = node(
            "HomeContent",
            node("Spacer"), node("HomeVipRow"), node("HomeBanner"),
            node("Spacer"), node("Spacer"), node("HomeVipRow"), node("HomeVipRow"),
            properties = JsonObject(
                mapOf("items" to JsonArray(listOf(json("Spacer"), json("HomeVipRow"), json("RankList")))),
            ),
        )
        val root = node("HomeScaffold", content)

        // The scaffold has one child, so single() returns the rewritten HomeContent.
        val result = root.withoutHiddenVipRow().children.single()

        assertEquals(listOf("HomeBanner", "Spacer"), result.children.map { it.type })
        assertEquals(
            listOf("RankList"),
            result.properties["items"]!!.jsonArray.map { it.jsonObject["type"]!!.jsonPrimitive.content },
        )
        // Shown rows and trees without a VIP row come back as the same instance.
        assertSame(root, root.withoutHiddenVipRow(showVipRow = true))
        val plain = node("HomeScaffold", node("HomeContent", node("Spacer"), node("HomeBanner")))
        assertSame(plain, plain.withoutHiddenVipRow())
    }
}
