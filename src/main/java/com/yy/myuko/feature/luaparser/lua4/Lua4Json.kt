/*
 * Converts between kotlinx.serialization JSON trees and LuaValue for the json.decode and
 * json.encode script functions. Decoding maps objects to string-keyed tables and arrays to 1-based
 * tables. Encoding inspects each table's keys to choose between an array and an object. A round
 * trip can change shape: an empty array comes back as the object {}.
 */
package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.feature.luaparser.LuaBoolean
import com.yy.myuko.feature.luaparser.LuaCallableValue
import com.yy.myuko.feature.luaparser.LuaInteger
import com.yy.myuko.feature.luaparser.LuaKeyValueField
import com.yy.myuko.feature.luaparser.LuaMultiValue
import com.yy.myuko.feature.luaparser.LuaNil
import com.yy.myuko.feature.luaparser.LuaNumber
import com.yy.myuko.feature.luaparser.LuaString
import com.yy.myuko.feature.luaparser.LuaTable
import com.yy.myuko.feature.luaparser.LuaValue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** A document is an object, an array or a non-string literal; a bare word is not JSON. */
internal fun isValidJsonTopLevel(element: JsonElement): Boolean =
    element is JsonObject || element is JsonArray || (element is JsonPrimitive && !element.isString)

/** Objects become string-keyed tables, arrays 1-based tables, null becomes nil. */
internal fun JsonElement.toLuaValue(): LuaValue = when (this) {
    is JsonObject -> LuaTable(entries.map { (k, v) -> LuaKeyValueField(LuaString(k), v.toLuaValue()) })
    is JsonArray -> LuaTable.ofArray(map { it.toLuaValue() })
    // JsonNull is itself a JsonPrimitive, so it has to be matched before the JsonPrimitive branch.
    JsonNull -> LuaNil
    is JsonPrimitive -> when {
        // Quoted text is checked first, so "true" and "12" stay strings. After that booleans are
        // tried, then longs, so 1.0 becomes LuaNumber(1.0). Content that parses as none of these
        // stays text.
        isString -> LuaString(content)
        booleanOrNull != null -> LuaBoolean(booleanOrNull!!)
        longOrNull != null -> LuaInteger(longOrNull!!)
        else -> doubleOrNull?.let(::LuaNumber) ?: LuaString(content)
    }
}

/** A table with exactly the keys 1..n (n > 0) becomes an array, any other table an object. */
internal fun LuaValue.toJsonElement(): JsonElement = when (this) {
    LuaNil -> JsonNull
    is LuaBoolean -> JsonPrimitive(value)
    is LuaInteger -> JsonPrimitive(value)
    is LuaNumber -> JsonPrimitive(value)
    is LuaString -> JsonPrimitive(value)
    is LuaTable -> {
        // For example, {10, 20, [5]=30} gives two array values but three fields, so it becomes the
        // object {"1":10,"2":20,"5":30}. An empty table becomes {}.
        val items = arrayValues()
        if (items.isNotEmpty() && items.size == fields.size) {
            JsonArray(items.map { it.toJsonElement() })
        } else {
            // Non-string keys use their toString form, such as "1" or "true". When two keys render
            // the same, associate keeps the last one.
            JsonObject(fields.associate { (k, v) -> (if (k is LuaString) k.value else k.toString()) to v.toJsonElement() })
        }
    }
    is LuaCallableValue -> JsonNull
    is LuaMultiValue -> values.firstOrNull()?.toJsonElement() ?: JsonNull
}
