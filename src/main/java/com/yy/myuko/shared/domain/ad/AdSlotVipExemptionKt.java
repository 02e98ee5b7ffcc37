/*
 * Derives a per-slot VIP exemption key from membership state, a nullable slot id and a clock value
 * supplied by the caller.
 */
package com.yy.myuko.shared.domain.ad;

import com.yy.myuko.shared.domain.membership.model.CurrentMembership;

import kotlin.time.Instant;

/** 存在未过期会员且 slotId 非空时返回免广告键，否则返回 null。 */
public final class AdSlotVipExemptionKt {
    public static final AdSlotVipExemptionKey adSlotVipExemptionKeyOf(CurrentMembership membership, Long slotId, long nowMs) {
        CurrentMembership.Active active = null;
        // instanceof is false for null, so a null membership returns null.
        if (membership instanceof CurrentMembership.Active) {
            active = (CurrentMembership.Active) membership;
        }
        if (active != null) {
            Instant instant = active.getExpireTime();
            // A null expiry counts as never expiring. The check is strict, so expireTime 1000 with
            // nowMs 1000 yields null.
            if ((instant == null || instant.toEpochMilliseconds() > nowMs) && slotId != null) {
                return new AdSlotVipExemptionKey(active.getLevel().getLevelId(), slotId.longValue());
            }
        }
        return null;
    }
}
