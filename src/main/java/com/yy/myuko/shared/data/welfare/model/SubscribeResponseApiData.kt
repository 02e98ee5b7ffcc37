/*
 * Coin-subscription shapes: the vip.subscribe reply, a plain unserialized result that adds the
 * envelope's message, and the order-status reply. Absent keys take defaults; orderId may be null
 * in the reply but must be non-null in the result.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.subscribe reply data. */
@Serializable
data class SubscribeResponseApiData(
    val orderId: String? = null,
    val status: Int = 0,
    val coinDeducted: Boolean = false,
    val vipGranted: Boolean = false,
    val duplicate: Boolean = false,
)

/** vip.subscribe reply with the envelope's message (absent message: empty text). */
class SubscribeApiResult(
    val orderId: String,
    message: String?,
    val status: Int,
    val coinDeducted: Boolean,
    val vipGranted: Boolean,
    val duplicate: Boolean,
) {
    /**
     * A null message becomes "", so readers never see null.
     */
    val message: String = message.orEmpty()
}

/** vip.subscribe.status reply. */
@Serializable
data class SubscribeStatusResponseApiData(
    val found: Boolean = false,
    val orderId: String = "",
    val status: Int = 0,
    val coinDeducted: Boolean = false,
    val vipGranted: Boolean = false,
    val planId: String = "",
    val payMethod: Int = 0,
)
