/*
 * Immutable result of one request; sentToCore defaults to true unless set.
 */
package com.yy.myuko.component.ktor.addressing.rdic

data class RdicResponse(
    val status: Int,
    val body: String,
    val sentToCore: Boolean = true,
)
