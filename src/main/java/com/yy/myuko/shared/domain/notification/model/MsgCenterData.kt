/*
 * Splits the message-center sessions into a grid list and a dynamic list.
 */
package com.yy.myuko.shared.domain.notification.model

data class MsgCenterData(
    val grid: List<SessionOverview>,
    val dynamic: List<SessionOverview>,
)
