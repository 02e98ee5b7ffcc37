package com.yy.myuko.shared.domain.welfare.model

/**
 * 兑换订单状态。
 */
data class ExchangeOrderStatus(
    /** 是否找到订单 */
    val found: Boolean,
    private val orderId: String,
    val status: Int,
    private val coinDeducted: Boolean,
    private val vipGranted: Boolean,
    private val planId: String,
    private val payMethod: Int,
)
