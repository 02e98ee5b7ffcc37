/*
 * Status, flattened headers and decoded body of one framed reply.
 */
package com.yy.myuko.component.ktor.addressing

data class GarlenexFrameHttpResponse(
    val status: Int,
    val headers: Map<String, String>,
    val body: ByteArray,
)
