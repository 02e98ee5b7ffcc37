/*
 * Builds SVIP reward texts from VIP center info. Both functions find the first displayed tier with
 * code 102 and the first with 101 and parse each expiry. They produce the SVIP text only when both
 * dates parse. Otherwise one returns null and the other returns the caller's fallback.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import com.yy.myuko.shared.domain.welfare.model.displayTiers
import com.yy.myuko.shared.presentation.membership.component.formatMemberExpireDate

/** SVIP（levelCode 102）与 VIP（levelCode 101）都有有效期时给出 SVIP 有效期文案，否则返回 null。 */
internal fun svipRewardExpireLine(info: VipCenterInfo): String? {
    val tiers = displayTiers(info)
    // A tier whose expireTime fails to parse counts the same as a missing tier.
    val svipExpire = tiers.firstOrNull { it.levelCode == "102" }?.let { parseVipExpireTime(it.expireTime) }
    val vipExpire = tiers.firstOrNull { it.levelCode == "101" }?.let { parseVipExpireTime(it.expireTime) }
    // The VIP date is required even though only the SVIP date is shown here.
    if (svipExpire == null || vipExpire == null) return null
    return "SVIP 有效期至 ${formatMemberExpireDate(svipExpire)}"
}

/** SVIP（102）与 VIP（101）都有有效期时说明两者的有效期，否则返回 [fallback]。 */
internal fun svipRewardSuccessMessage(
    info: VipCenterInfo,
    fallback: String,
): String {
    val tiers = displayTiers(info)
    val svipExpire = tiers.firstOrNull { it.levelCode == "102" }?.let { parseVipExpireTime(it.expireTime) }
    val vipExpire = tiers.firstOrNull { it.levelCode == "101" }?.let { parseVipExpireTime(it.expireTime) }
    if (svipExpire == null || vipExpire == null) return fallback
    // Both parsed dates are formatted with formatMemberExpireDate and joined into one sentence.
    return "本次 SVIP 已到账，有效期至 ${formatMemberExpireDate(svipExpire)}；" +
            "这期间会员页显示的是 SVIP 的日期，您的 VIP（有效期至 ${formatMemberExpireDate(vipExpire)}）不受影响。"
}
