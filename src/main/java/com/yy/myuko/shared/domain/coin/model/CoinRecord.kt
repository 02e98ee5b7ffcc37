/*
 * Coin ledger entry with helpers that format the signed amount and classify income.
 */
package com.yy.myuko.shared.domain.coin.model

data class CoinRecord(
    val id: Long,
    val type: Int,
    val typeName: String,
    val amount: Long,
    val balance: Long,
    val remark: String,
    val createdAt: String
) {
    /**
     * Zero shows as "+0", yet isIncome returns false for it.
     */
    val formattedAmount: String get() = if (amount >= 0) {
        "+$amount"
    } else {
        "$amount"
    }

    fun isIncome(): Boolean = amount > 0
}
