package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.State

/**
 * Tells what kind of navigation brought a back stack entry on top, from the entry ids alone:
 * `launch` for the first entry, `push` when the new entry sits on the one shown before, `pop` when
 * an entry seen before comes back, `replace` otherwise, `same` when the top did not change.
 */
class NavTriggerKindTracker {
    private var currentId: String? = null
    private val seen = mutableSetOf<String>()

    fun onEntry(entryId: String, previousEntryId: String?): String {
        val kind = when {
            currentId == null -> "launch"
            entryId == currentId -> "same"
            entryId in seen -> "pop"
            previousEntryId == currentId -> "push"
            else -> "replace"
        }
        seen += entryId
        currentId = entryId
        return kind
    }
}

/** The transition flag outside [NavigationTransitionInputGuard]: never transitioning. */
object NotTransitioning : State<Boolean> {
    override val value: Boolean get() = false
}
