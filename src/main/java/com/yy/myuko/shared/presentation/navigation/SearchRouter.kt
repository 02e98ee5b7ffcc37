package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Search screen route. [tag] pre-fills the query; [transitionKey] is the container-transform token
 * of the search bar that opened it (null for plain navigation).
 */
@Serializable
data class SearchRouter(
    val tag: String? = null,
    val transitionKey: String? = null,
) : NavRouter {
    /** Opened from the home search bar with its container-transform token. */
    constructor(transformToken: String?) : this(tag = null, transitionKey = transformToken)
}
