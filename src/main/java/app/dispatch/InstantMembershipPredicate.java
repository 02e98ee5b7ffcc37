/*
 * Turns an Instant into a predicate over Pair values and returns a boxed Boolean so it fits
 * Function1. Index 0 asks MemberCenterModelsKt.matchesInstant, and any other index asks
 * MembershipModelsKt.pairMatchesInstant.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.membership.model.MembershipModelsKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterModelsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.time.Instant;

public final class InstantMembershipPredicate implements Function1 {
    public final int caseIndex;
    public final Instant instant;

    public InstantMembershipPredicate(Instant instant, int i) {
        this.caseIndex = i;
        this.instant = instant;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean matches;
        switch (this.caseIndex) {
            case 0:
                matches = MemberCenterModelsKt.matchesInstant(this.instant, (Pair) obj);
                break;
            default:
                matches = MembershipModelsKt.pairMatchesInstant(this.instant, (Pair) obj);
                break;
        }
        // Both branches assign matches, so the result is never null. An argument that is not a
        // Pair throws ClassCastException before this point.
        return Boolean.valueOf(matches);
    }
}
