/*
 * Turns two lists, an int and a long into the three-argument content lambda of a
 * BoxWithConstraints layout, which receives the scope, a Composer and an Integer flag word.
 * invoke() unboxes the Integer and calls MemberBenefitTableKt.a with the captured values first and
 * the call arguments after them. There is no selector, so every call takes the same path.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class MemberBenefitTableContent implements Function3 {
    public final List firstItems;
    public final List secondItems;
    public final int intArgument;
    public final long longArgument;

    /**
     * The long comes before the int in this constructor, but the call below passes the int first.
     */
    public MemberBenefitTableContent(List firstItems, List secondItems, long longArgument, int intArgument) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.intArgument = intArgument;
        this.longArgument = longArgument;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        BoxWithConstraintsScope boxWithConstraintsScope = (BoxWithConstraintsScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        List firstItems = this.firstItems;
        List secondItems = this.secondItems;
        // The lists are passed by reference, so changes made to them after construction show up in
        // later invocations.
        return MemberBenefitTableKt.a(firstItems, secondItems, this.intArgument, this.longArgument, boxWithConstraintsScope, composer, intValue);
    }
}
