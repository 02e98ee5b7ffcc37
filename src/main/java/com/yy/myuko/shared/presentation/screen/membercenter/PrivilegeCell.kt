package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.membership.model.MemberBenefit

/**
 * 权益格子。
 */
data class PrivilegeCell(
    val key: String,
    val name: String,
    val value: String,
    val iconSource: MemberBenefit,
)
