package com.yy.myuko.shared.presentation.navigation

/** The four moments of a navigation transition that the app's transition provider animates. */
enum class AppNavTransitionOperation {
    /** The new destination comes in. */
    Enter,

    /** The current destination goes out as a new one comes in. */
    Exit,

    /** The destination below comes back in on a pop. */
    PopEnter,

    /** The popped destination goes out. */
    PopExit,
}
