/*
 * Captures everything needed to draw a member benefit table, so it can run later as a Compose
 * lambda taking the Composer and an int. The captured values are a membership catalog, the benefit
 * list, a title, a modifier and two int flag values. Selector 0 calls the copy renderer and any
 * other value calls the main renderer, with identical arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.membership.model.MembershipCatalog;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class MemberBenefitTableComposable implements Function2 {
    public final int selector;
    public final MembershipCatalog catalog;
    public final List benefits;
    public final String title;
    public final Modifier modifier;
    /**
     * The two flag values are stored and passed in this order, ahead of the Composer and the int
     * supplied at invoke time.
     */
    public final int firstFlags;
    public final int secondFlags;

    public MemberBenefitTableComposable(MembershipCatalog catalog, List benefits, String title, Modifier modifier, int firstFlags, int secondFlags, int selector) {
        this.selector = selector;
        this.catalog = catalog;
        this.benefits = benefits;
        this.title = title;
        this.modifier = modifier;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int selector = this.selector;
        Composer composer = (Composer)first;
        // A null second argument fails at this unboxing, before either renderer runs.
        int intValue = (Integer)second;
        switch (selector) {
            case 0: return MemberBenefitTableKt.renderMemberBenefitTableCopy(catalog, benefits, title, modifier, firstFlags, secondFlags, composer, intValue);
            default: return MemberBenefitTableKt.renderMemberBenefitTable(catalog, benefits, title, modifier, firstFlags, secondFlags, composer, intValue);
        }
    }
}
