/*
 * Binds one receiver object and forwards a single argument to one of three functions chosen by
 * kind. These are a membership catalog lookup by string, a wide navigation rail companion method
 * taking an animation spec and rail value, and the playback gateway's handler for a regex match.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.material3.WideNavigationRailStateImpl;
import androidx.compose.material3.WideNavigationRailValue;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModelKt;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class ValueDispatch implements Function1 {
    // Selects which function this instance forwards to.
    public final int kind;
    public final Object receiver;

    /**
     * The receiver's runtime type must match what kind selects, since invoke casts it without a
     * check, so a mismatch surfaces only on the first call.
     */
    public ValueDispatch(Object obj, int i9) {
        this.kind = i9;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return WelfareViewModelKt.lookupCatalog((MembershipCatalog) this.receiver, (String) obj);
            case 1:
                return ((WideNavigationRailStateImpl.Companion) null).b((AnimationSpec) this.receiver, (WideNavigationRailValue) obj);
            default:
                return GarlenexPlaybackGateway.replaceMatch((GarlenexPlaybackGateway) this.receiver, (MatchResult) obj);
        }
    }
}
