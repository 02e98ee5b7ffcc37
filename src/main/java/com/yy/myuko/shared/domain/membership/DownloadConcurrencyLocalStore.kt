package com.yy.myuko.shared.domain.membership

/**
 * The concurrency an account chose on this device: [chosen] is the value in use, [pending] is true
 * until the server has adopted it, [currentMax] is the highest tier last known to be unlocked.
 */
data class DownloadConcurrencyRecord(
    val chosen: Int,
    val pending: Boolean,
    val currentMax: Int? = null,
)

/** Keeps one [DownloadConcurrencyRecord] per account on the device. */
interface DownloadConcurrencyLocalStore {
    fun read(accountId: String): DownloadConcurrencyRecord?

    fun write(accountId: String, record: DownloadConcurrencyRecord)

    fun clear(accountId: String)
}
