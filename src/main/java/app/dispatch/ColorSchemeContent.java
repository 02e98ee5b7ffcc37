/*
 * Wraps a colour scheme into a three-argument callable that draws one of two pieces of UI with it.
 * Variant 0 renders a member benefit table header title inside a BoxScope, and any other variant
 * renders an arrow icon inside a RowScope. The scheme is captured once and reused on every invoke.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;

import kotlin.jvm.functions.Function3;

public final class ColorSchemeContent implements Function3 {
    public final int variant;
    public final MyukoColorScheme colorScheme;

    public ColorSchemeContent(MyukoColorScheme colorScheme, int variant) {
        this.variant = variant;
        this.colorScheme = colorScheme;
    }

    /**
     * The first argument is cast differently per branch, so a RowScope passed with variant 0 fails
     * with ClassCastException.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        if (variant == 0) {
            return MemberBenefitTableKt.renderHeaderRowTitle(colorScheme, (BoxScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
        return VerticalMoreSettingsPanelKt.renderArrowIcon(colorScheme, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
