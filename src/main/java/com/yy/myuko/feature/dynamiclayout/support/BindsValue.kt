package com.yy.myuko.feature.dynamiclayout.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Values the host binds by key for the layout's components (state, counts, paddings). Each key
 * has one state flow, so components that collect it follow new values. A holder made over a
 * [parent] (a part of the layout with values of its own, such as one page of a pager) also sees
 * the parent's values, and its own win.
 */
class BindsValue(private val parent: BindsValue? = null) {
    private val states = LinkedHashMap<String, MutableStateFlow<Any?>>()

    val valueStates: Map<String, MutableStateFlow<Any?>>
        get() = parent?.valueStates.orEmpty() + synchronized(states) { states.toMap() }

    operator fun set(key: String, value: Any?) {
        synchronized(states) {
            val state = states[key]
            if (state == null) states[key] = MutableStateFlow(value) else state.value = value
        }
    }

    infix fun String.infixSet(value: Any?) = set(this, value)

    /** `infixSet(key, value)`: the function form of `key infixSet value`. */
    @JvmName("infixSetCall")
    fun infixSet(key: String, value: Any?) = set(key, value)

    operator fun get(key: String): Any? = synchronized(states) { states[key] }.let { if (it != null) it.value else parent?.get(key) }

    operator fun contains(key: String): Boolean = synchronized(states) { key in states } || parent?.contains(key) == true

    /** Runs [content] against this holder (sets or updates values). */
    fun applyContent(content: BindsValue.() -> Unit): BindsValue = apply(content)
}

/** A holder kept across recompositions whose values [content] updates on each composition. */
@Composable
fun rememberBindsValue(content: BindsValue.() -> Unit): BindsValue {
    val binds = remember { BindsValue() }
    binds.content()
    return binds
}
