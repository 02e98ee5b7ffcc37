@file:JvmMultifileClass
@file:JvmName("SequencesKt")

package kotlin.sequences

import app.dispatch.EdgeStateInitializer
import app.dispatch.Function2Dispatcher
import io.ktor.util.collections.TreeLike

/**
 * A null seed gives an empty sequence; otherwise it ends before the first null nextFunction
 * returns.
 */
public fun h(seed: EdgeStateInitializer?, nextFunction: (EdgeStateInitializer) -> EdgeStateInitializer?): Sequence<EdgeStateInitializer> =
    generateSequence(seed, nextFunction)

// Each set bit of mask selects the library default for that parameter; a parameter left
// without its bit has no value here and fails the way the library's own null check does.
public fun <T> i(sequence: Sequence<T>, separator: String, transform: ((T) -> CharSequence)?, mask: Int): String =
    sequence.joinToString(
        separator = if ((mask and 1) != 0) ", " else separator,
        prefix = if ((mask and 2) != 0) "" else throw NullPointerException(),
        postfix = if ((mask and 4) != 0) "" else throw NullPointerException(),
        limit = if ((mask and 8) != 0) -1 else 0,
        truncated = if ((mask and 16) != 0) "..." else throw NullPointerException(),
        transform = if ((mask and 32) != 0) null else transform
    )

/**
 * Indexes start at 0, and transform runs lazily, per element, as the sequence is iterated.
 */
public fun j(sequence: Sequence<Any?>, transform: Function2Dispatcher): Sequence<Any?> = sequence.mapIndexed(transform)

/**
 * Null for an empty sequence; among equal maxima the first one is kept.
 */
public fun <T> k(sequence: Sequence<T>, comparator: Comparator<in T>): T? = sequence.maxWithOrNull(comparator)

public fun l(element: TreeLike?): Sequence<TreeLike?> = sequenceOf(element)
