/*
 * Stores up to seven captured values plus an int and, when invoked with two arguments, passes them
 * to one of six screen-level functions picked by kind. Kinds 0 to 3 and 5 are composable calls
 * that receive a Composer and an Integer flag value. Kind 4 instead receives a
 * SubcomposeMeasureScope and Constraints. The fields are untyped, so each branch casts them to the
 * types its target needs, and a value stored under the wrong kind fails only when invoke runs.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.domain.cast.CastEntitlement;
import com.yy.myuko.shared.domain.cast.CastSessionNotice;
import com.yy.myuko.shared.domain.cast.CastTvTransportPhase;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VipBannerKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeScreenInvoker implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Forwarded as the int argument to every target; in the composable branches it sits just
     * before the Composer.
     */
    public final int index;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * This is the only constructor that fixes kind itself, at 4. The others take kind from the
     * caller, which must match the field layout the chosen branch casts to.
     */
    public ComposeScreenInvoker(WindowInsets first, Function2 second, Function2 third, Function2 fourth, int index, Function2 fifth, ScaffoldContentPaddingLambda sixth, Function2 seventh) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.index = index;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Fields are stored in parameter order. With kind 1 they reach the target without casts, so
     * any types pass through here unchecked.
     */
    public ComposeScreenInvoker(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.index = index;
    }

    // The two leading objects fill third and fourth; the strings fill first and second.
    public ComposeScreenInvoker(Object third, Object fourth, String first, String second, Object fifth, Object sixth, Function seventh, int index, int kind) {
        this.kind = kind;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.index = index;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return CastScreenKt.showCastStatusCardWithEntitlement((String) first, (String) second, (CastEntitlement) third, (Long) fourth, (CastSessionNotice) fifth, (CastTvTransportPhase) sixth, (Function1) seventh, index, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // No casts are applied to the six trailing fields, so this branch accepts whatever
                // was stored.
                return ComposableLambdaImpl.c((ComposableLambdaImpl) first, second, third, fourth, fifth, sixth, seventh, index, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return FeedbackDetailScreenKt.feedbackDetailScreenContent((FeedbackDetailUiState) first, (TextFieldState) second, (LazyListState) third, (Function0) fourth, (Function0) fifth, (Function0) sixth, (Function0) seventh, index, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return MembershipGuideBannerKt.statusBannerRestartContent((RowScope) third, (Function2) fourth, (String) first, (String) second, (String) fifth, (MemberBannerSurface) sixth, (Function2) seventh, index, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                // Neither argument is unboxed here: obj is cast to SubcomposeMeasureScope and obj2
                // to Constraints, so a Composer arriving under kind 4 throws.
                return ScaffoldKt.e((WindowInsets) first, (Function2) second, (Function2) third, (Function2) fourth, index, (Function2) fifth, (ScaffoldContentPaddingLambda) sixth, (Function2) seventh, (SubcomposeMeasureScope) obj, (Constraints) obj2);
            default:
                return VipBannerKt.vipBannerContent((MemberColors) third, (Modifier) fourth, (String) first, (String) second, (PaddingValues) fifth, (Shape) sixth, (Function3) seventh, index, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
