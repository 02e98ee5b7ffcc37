/*
 * Serializable calendar type entry; only name is publicly readable, id stays private.
 */
package com.yy.myuko.shared.data.calendar.model

import kotlinx.serialization.Serializable

@Serializable
data class TypeItem(
    private val id: String = "",
    val name: String = ""
)
