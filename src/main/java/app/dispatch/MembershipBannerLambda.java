/*
 * Adapts the guide-banner composables to a (Composer, Integer) callback that carries only the
 * MemberColors. Kind 0 recomposes the banner itself, and any other kind recomposes its content.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import kotlin.jvm.functions.Function2;

public final class MembershipBannerLambda implements Function2 {
    public final int kind;
    public final MemberColors colors;

    @Override
    public final Object invoke(Object changed, Object param2) {
        int lambdaKind = this.kind;
        // The casts run before the switch, so both kinds fail the same way on a wrong-typed or
        // null argument.
        Composer composer = (Composer) changed;
        int intValue = (Integer) param2;
        switch (lambdaKind) {
            case 0:
                return MembershipGuideBannerKt.recomposeGuideBanner(this.colors, composer, intValue);
            default:
                return MembershipGuideBannerKt.recomposeGuideBannerContent(this.colors, composer, intValue);
        }
    }

    public MembershipBannerLambda(MemberColors memberColors, int i) {
        this.kind = i;
        this.colors = memberColors;
    }
}
