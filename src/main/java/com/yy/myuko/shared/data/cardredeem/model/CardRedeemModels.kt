/*
 * Params and reply data of the RDIC card-redeem ops that CardRedeemApi calls.
 */
package com.yy.myuko.shared.data.cardredeem.model

import kotlinx.serialization.Serializable

/** Params of `cardRedeem.info` and `cardRedeem.submit`: the card number and its password. */
@Serializable
data class CardRedeemRequest(
    val cardKey: String,
    val vkKeyword: String = "",
)

/** Reply of `cardRedeem.info`: what the card grants, shown before the user confirms. */
@Serializable
data class CardRedeemInfoResponse(
    val cardKey: String = "",
    val name: String = "",
    /** VIP days the card grants; 0 when it grants none. */
    val vipDays: Int = 0,
    /** Coins the card grants; 0 when it grants none. */
    val coins: Int = 0,
)

/** Reply of `cardRedeem.submit`. */
@Serializable
data class CardRedeemResponse(
    val name: String = "",
    val vipDays: Int = 0,
    val coins: Int = 0,
    /** New VIP expiry (epoch seconds) after the redemption, when the card grants VIP. */
    val vipExpireTime: Long? = null,
)
