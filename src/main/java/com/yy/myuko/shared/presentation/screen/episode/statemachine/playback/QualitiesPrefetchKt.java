/*
 * Returns a reason code for skipping a qualities prefetch, or null when the prefetch should go
 * ahead. The checks run in a fixed order and the first that fails decides the code, so a
 * logged-out user always gets "not_logged_in" whatever the membership says.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities;

import kotlin.time.Instant;

public final class QualitiesPrefetchKt {
    public static final String qualitiesPrefetchSkipReason(boolean loggedIn, CurrentMembership currentMembership, boolean membershipConfirmed, long nowMillis) {
        boolean coversAllLevels;
        if (!loggedIn) {
            return "not_logged_in";
        }
        // A null membership means it is unknown, which is kept apart from a known membership that
        // is not Active.
        if (currentMembership == null) {
            return "membership_unknown";
        }
        if (currentMembership instanceof CurrentMembership.Active) {
            CurrentMembership.Active active = (CurrentMembership.Active) currentMembership;
            // Confirmation is checked before expiry, so an unconfirmed Active membership reports
            // "membership_unconfirmed" even when it has already expired.
            if (!membershipConfirmed) {
                return "membership_unconfirmed";
            }
            Instant expireTime = active.getExpireTime();
            Long expireMillis = expireTime != null ? Long.valueOf(expireTime.toEpochMilliseconds()) : null;
            // A null expire time skips both expiry checks. With nowMillis 1000: expiry 1000 gives
            // "member_expired", expiry 300000 leaves 299000 ms, under 600000, so it gives
            // "member_expiring", and expiry 700000 passes both checks.
            if (expireMillis != null && expireMillis.longValue() <= nowMillis) {
                return "member_expired";
            }
            // less than ten minutes of membership left
            if (expireMillis != null && expireMillis.longValue() - nowMillis < 600000L) {
                return "member_expiring";
            }
            if (active.getLevel().isFree()) {
                return "free_level";
            }
            MemberCapabilities capabilities = active.getLevel().getCapabilities();
            // Both the VIP and SVIP capabilities are needed; losing either one gives
            // "level_not_cover".
            if (!capabilities.getCanWatchVip() || !capabilities.getCanWatchSvip()) {
                coversAllLevels = false;
            } else {
                coversAllLevels = true;
            }
            if (!coversAllLevels) {
                return "level_not_cover";
            }
            return null;
        }
        // Any non-null membership that is not CurrentMembership.Active ends here.
        return "not_member";
    }
}
