/*
 * Wraps an ad-task code string as an inline value; the companion holds the known codes, the
 * NonceToCallerCodes subset and a parser that rejects null or blank input.
 */
package com.yy.myuko.shared.domain.welfare.model

@JvmInline
value class AdTaskCode(val code: String) {
    companion object {
        private val WatchAdGetCoin = AdTaskCode("watch_ad_coin")
        val WatchAdGetVip = AdTaskCode("watch_ad_vip")
        private val AdFreeView = AdTaskCode("ad_free_view")

        /** 视频解锁下载任务 code。 */
        val UnlockDownload = AdTaskCode("watch_ad_unlock_download")

        /** 视频投屏任务 code。 */
        val WatchAdCasting = AdTaskCode("watch_ad_casting")

        /** 每日签到双倍任务 code。 */
        val DailySignDouble = AdTaskCode("daily_sign_double")

        /** 补签任务 code。 */
        val DailySignMakeup = AdTaskCode("daily_sign_makeup")

        val PcScanAdUnlock = AdTaskCode("pc_scan_adreward")

        /**
         * Membership compares the wrapped strings, so fromCode("daily_sign_makeup") is found in
         * this set.
         */
        val NonceToCallerCodes: Set<AdTaskCode> =
            setOf(DailySignMakeup, PcScanAdUnlock)

        /** 空或空白的 code 返回 null。 */
        fun fromCode(code: String?): AdTaskCode? = code?.takeIf { it.isNotBlank() }?.let(::AdTaskCode)
    }
}
