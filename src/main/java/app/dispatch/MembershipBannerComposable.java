/*
 * Holds member colours and a click action and exposes them as a two-argument Compose content
 * function. The function renders one of two banner buttons, chosen by variant, using the Composer
 * and Integer supplied at invoke time.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipBannerComposable implements Function2 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final MemberColors memberColors;
    public final Function0 action;

    public MembershipBannerComposable(MemberColors memberColors, Function0 action, int variant) {
        this.variant = variant;
        this.memberColors = memberColors;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        MemberColors memberColors = this.memberColors;
        Function0 action = this.action;
        Composer composer = (Composer) p1;
        // Both arguments are cast and unboxed before the switch, so wrong types fail the same way
        // whichever button is selected.
        int intValue = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                // Variant 0 calls the expired-banner button function; any other value calls the
                // active one.
                return MembershipGuideBannerKt.expiredBannerCapsuleButton(memberColors, action, composer, intValue);
            default:
                return MembershipGuideBannerKt.activeBannerButton(memberColors, action, composer, intValue);
        }
    }
}
