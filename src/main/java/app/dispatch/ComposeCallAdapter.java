/*
 * Stores the arguments of one composable call and replays that call each time Compose invokes this
 * object with a composer and a flags value. Each constructor fixes `kind` and puts its arguments
 * into shared slots. `first`, `second` and `callback` are typed Object so both argument shapes
 * fit, and `invoke` casts them back according to `kind`. Kind 0 rebuilds the action button call,
 * and any other kind rebuilds the member identity card call. Only the composer and the flags come
 * in as `invoke` arguments; every other value is fixed when the object is built.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.screen.episode.widget.ActionButtonsRowKt;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberIdentityCardKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback shared by the action button ({@code kind} 0) and the
 * member identity card ({@code kind} 1); the generic fields hold the captured arguments.
 */
public final class ComposeCallAdapter implements Function2 {
    /**
     * Set only by the constructors: 0 for the action button and 1 for the identity card. `invoke`
     * treats every value other than 0 as the identity card.
     */
    public final int kind;
    /**
     * `first` holds the ImageVector for kind 0 and the CurrentMembership for kind 1. `second`
     * holds the label String or the MembershipLevel. The casts in `invoke` must match the
     * constructor that ran.
     */
    public final Object first;
    public final String text;
    public final Modifier modifier;
    public final Object second;
    public final boolean flag;
    public final long color1;
    public final long color2;
    /**
     * Despite its name, `callback` holds the onClick Function0 only for kind 0. For kind 1 it
     * holds the List.
     */
    public final Object callback;
    /**
     * `changed` and `changedFlags` are forwarded unchanged as the two int arguments just before
     * the composer.
     */
    public final int changed;
    public final int changedFlags;

    public ComposeCallAdapter(ImageVector imageVector, String text, Modifier modifier, String label, boolean flag, long color1, long color2, Function0 onClick, int changed, int changedFlags) {
        this.kind = 0;
        this.first = imageVector;
        this.text = text;
        this.modifier = modifier;
        this.second = label;
        this.flag = flag;
        this.color1 = color1;
        this.color2 = color2;
        this.callback = onClick;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    public ComposeCallAdapter(boolean flag, CurrentMembership currentMembership, MembershipLevel membershipLevel, String text, long color1, long color2, Modifier modifier, List list, int changed, int changedFlags) {
        this.kind = 1;
        this.flag = flag;
        this.first = currentMembership;
        this.second = membershipLevel;
        this.text = text;
        this.color1 = color1;
        this.color2 = color2;
        this.modifier = modifier;
        this.callback = list;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // Each branch casts the Object slots in the same layout its constructor wrote them. A slot
        // holding the other kind's type would throw ClassCastException on its cast, unless that
        // slot is null.
        switch (this.kind) {
            case 0:
                ImageVector imageVector = (ImageVector) this.first;
                String label = (String) this.second;
                Function0 onClick = (Function0) this.callback;
                // The flags arrive boxed as a Number and are unboxed with intValue, so a null
                // flags value would throw NullPointerException.
                return ActionButtonsRowKt.actionButtonRecompose(imageVector, this.text, this.modifier, label, this.flag, this.color1, this.color2, onClick, this.changed, this.changedFlags, (Composer) composer, ((Number) flags).intValue());
            default:
                CurrentMembership currentMembership = (CurrentMembership) this.first;
                MembershipLevel membershipLevel = (MembershipLevel) this.second;
                List list = (List) this.callback;
                return MemberIdentityCardKt.memberIdentityCardRecompose(this.flag, currentMembership, membershipLevel, this.text, this.color1, this.color2, this.modifier, list, this.changed, this.changedFlags, (Composer) composer, ((Number) flags).intValue());
        }
    }
}
