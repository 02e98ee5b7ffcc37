package com.yy.myuko.feature.luaparser

/** A Lua value as the app sees it: the bridge between Kotlin and a [LuaRuntime]. */
sealed interface LuaValue

data object LuaNil : LuaValue {
    override fun toString(): String = "nil"
}

data class LuaBoolean(val value: Boolean) : LuaValue {
    override fun toString(): String = value.toString()
}

data class LuaInteger(val value: Long) : LuaValue {
    override fun toString(): String = value.toString()
}

data class LuaNumber(val value: Double) : LuaValue {
    override fun toString(): String = value.toString()
}

data class LuaString(val value: String) : LuaValue {
    override fun toString(): String = "\"$value\""
}

/** One `key = value` entry of a [LuaTable]. */
data class LuaKeyValueField(val key: LuaValue, val value: LuaValue)

/** A table as its entries in order; array items have the keys 1..n. */
class LuaTable(val fields: List<LuaKeyValueField>) : LuaValue {
    /** Value of [key], nil when absent. */
    operator fun get(key: LuaValue): LuaValue = fields.lastOrNull { it.key == key }?.value ?: LuaNil

    /** The entries with string keys. */
    fun toStringKeyMap(): Map<String, LuaValue> =
        fields.mapNotNull { (key, value) -> (key as? LuaString)?.let { it.value to value } }.toMap()

    /** The sequence t[1], t[2], … up to the first nil. */
    fun arrayValues(): List<LuaValue> = buildList {
        var index = 1L
        while (true) {
            val value = this@LuaTable[LuaInteger(index++)]
            if (value == LuaNil) break
            add(value)
        }
    }

    override fun equals(other: Any?): Boolean = other is LuaTable && other.fields == fields
    override fun hashCode(): Int = fields.hashCode()
    override fun toString(): String = fields.joinToString(", ", "{", "}") { "[${it.key}]=${it.value}" }

    companion object {
        fun of(fields: List<LuaKeyValueField>): LuaTable = LuaTable(fields)

        /** An array table {values[0], values[1], …}. */
        fun ofArray(values: List<LuaValue>): LuaTable =
            LuaTable(values.mapIndexed { i, v -> LuaKeyValueField(LuaInteger(i + 1L), v) })
    }
}

/** A function callable from Lua; [LuaMultiValue] returns several values. */
fun interface LuaFunction {
    fun invoke(args: List<LuaValue>): LuaValue
}

/** A function value. */
class LuaCallableValue(val function: LuaFunction) : LuaValue, LuaFunction by function {
    override fun toString(): String = "function"
}

/** Several values, as returned by `return a, b, c`. */
data class LuaMultiValue(val values: List<LuaValue>) : LuaValue {
    override fun toString(): String = values.joinToString(", ", "(", ")")
}
