/*
 * Checks that convertMapToJsonElement splits dotted keys into nested objects and reads string
 * values that are JSON, so "true" becomes a boolean while "text" stays a string.
 */
package com.yy.myuko.core.serialization

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonElementsTest {
    @Test
    fun dottedKeysBecomeNestedObjectsAndJsonStringsAreRead() {
        val json = convertMapToJsonElement(
            mapOf("a.b" to 1, "a.c" to "true", "d" to "text", "e.f.g" to listOf("x")),
        )
        assertEquals(
            Json.parseToJsonElement("""{"a":{"b":1,"c":true},"d":"text","e":{"f":{"g":["x"]}}}"""),
            json,
        )
    }
}
