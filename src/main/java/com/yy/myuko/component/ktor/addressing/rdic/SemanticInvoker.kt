package com.yy.myuko.component.ktor.addressing.rdic

/**
 * Sends one RDIC semantic op ([op] with its JSON [params]) and returns the raw reply: a status and
 * the body, an `ApiResponse` JSON (`{code, msg, data}`) when the op reached the server.
 */
interface SemanticInvoker {
    suspend fun invoke(
        op: String,
        params: String,
        adSignature: String? = null,
        authorization: String? = null,
        idempotent: Boolean = false,
    ): RdicResponse
}
