/*
 * Captures a list, colors, a modifier and two ints so a later call that supplies a Composer and an
 * int can forward all seven values to MemberIdentityCardKt. Selector 0 routes to one method and
 * every other value to the other. The captured values never change between calls.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberIdentityCardKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class MemberIdentityCardInvoker implements Function2 {
    public final int selector;
    public final MemberColors colors;
    public final List items;
    public final Modifier modifier;
    public final int changed;
    public final int changedDefault;

    /**
     * The selector is the last parameter, and the two ints before it land in changed and
     * changedDefault in that order; swapping them at a call site still compiles but passes them to
     * the wrong positions.
     */
    public MemberIdentityCardInvoker(List list, MemberColors memberColors, Modifier modifier, int i, int i2, int i3) {
        this.selector = i3;
        this.items = list;
        this.colors = memberColors;
        this.modifier = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // obj2 must be a non-null Integer: unboxing null throws NullPointerException, and any
        // other type throws ClassCastException.
        int intValue = ((Integer) obj2).intValue();
        switch (this.selector) {
            case 0:
                return MemberIdentityCardKt.b(this.items, this.colors, this.modifier, this.changed, this.changedDefault, composer, intValue);
            // Reached by every selector except 0.
            default:
                return MemberIdentityCardKt.c(this.items, this.colors, this.modifier, this.changed, this.changedDefault, composer, intValue);
        }
    }
}
