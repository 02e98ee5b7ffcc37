package com.yy.myuko.api.response

/** A call of the API that the client validators rejected. */
sealed class ApiException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    /** HTTP 401: the session is missing or no longer valid. */
    class Unauthorized(message: String? = null) : ApiException(message)

    /** The reply envelope carried a business [code] that is not a success code. */
    class BusinessError(val code: Int, message: String?) : ApiException(message)

    /** Any other HTTP status outside 2xx. */
    class HttpError(val status: Int, message: String?) : ApiException(message)
}

/** The data of a successful reply together with the server's message. */
data class ApiPayload<T>(
    val data: T,
    val msg: String? = null,
)
