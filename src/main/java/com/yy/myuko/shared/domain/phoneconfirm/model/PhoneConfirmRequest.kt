package com.yy.myuko.shared.domain.phoneconfirm.model

/**
 * A request from the PC that waits for an answer on the phone.
 *
 * @property choices the numbers offered for a [PhoneConfirmType.Login] request; the PC shows one.
 * @property createdAtMillis the server's time of the request (epoch ms), newest first; null unknown.
 * @property expiresAtMillis when the request lapses, on the [monotonicMillis] clock; null never.
 */
data class PhoneConfirmRequest(
    val requestId: String,
    val type: PhoneConfirmType,
    val choices: List<Int> = emptyList(),
    val pcDeviceName: String? = null,
    val platform: String? = null,
    val ipRegion: String? = null,
    val createdAtMillis: Long? = null,
    val expiresAtMillis: Long? = null,
) {
    /** Whether the request has lapsed at [nowMillis] (on the [monotonicMillis] clock). */
    fun isExpired(nowMillis: Long): Boolean = expiresAtMillis != null && nowMillis >= expiresAtMillis
}

/** Milliseconds on a clock that only moves forward (not wall time), the base of [PhoneConfirmRequest.expiresAtMillis]. */
fun monotonicMillis(): Long = System.nanoTime() / 1_000_000L
