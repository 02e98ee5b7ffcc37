/*
 * A route with private params; callers cannot read the params, but equality and toString still
 * include them.
 */
package com.yy.myuko.shared.domain.notification.model

data class NoticeAction(
    val route: String,
    private val params: Map<String, String>,
)
