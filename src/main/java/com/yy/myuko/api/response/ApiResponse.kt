package com.yy.myuko.api.response

import kotlinx.serialization.Serializable

/** The backend's reply envelope: a business [code] (0 or 200 is success), a message and the data. */
@Serializable
data class ApiResponse<T>(
    val code: Int,
    val msg: String? = null,
    val data: T? = null,
) {
    val isSuccess: Boolean get() = code in API_SUCCESS_CODES
}

/** Business codes that mean success. */
val API_SUCCESS_CODES: Set<Int> = setOf(0, 200)
