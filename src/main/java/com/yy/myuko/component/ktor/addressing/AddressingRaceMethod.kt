/*
 * Lists the HTTP methods that racing may use, each serialized as its upper-case method name.
 */
package com.yy.myuko.component.ktor.addressing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AddressingRaceMethod {
    @SerialName("GET")
    Get,

    @SerialName("HEAD")
    Head,

    @SerialName("OPTIONS")
    Options,

    @SerialName("POST")
    Post,

    @SerialName("PUT")
    Put,

    @SerialName("PATCH")
    Patch,

    @SerialName("DELETE")
    Delete,

    @SerialName("TRACE")
    Trace,
}
