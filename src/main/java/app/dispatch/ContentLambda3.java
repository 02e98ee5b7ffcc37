/*
 * Wraps one of two Compose content lambdas as a three-argument function. The constructor used
 * fixes kind, and invoke passes the captured values on to the matching composable, followed by the
 * scope, Composer and changed value it receives. Kind 0 draws bubble tooltip content inside an
 * AnimatedVisibilityScope. Kind 1 draws a privilege grid inside a BoxWithConstraintsScope.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.widgets.BubbleShape;
import com.yy.myuko.core.ui.foundation.widgets.BubbleTooltipKt;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberPrivilegeCardKt;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda3 implements Function3 {
    /**
     * Only the constructors set this, to 0 or 1. invoke treats any value other than 0 as the grid
     * case.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;
    public final long tint;

    public ContentLambda3(long tint, BubbleShape bubbleShape, PaddingValues paddingValues, Function2 content) {
        this.kind = 0;
        this.tint = tint;
        this.first = bubbleShape;
        this.second = paddingValues;
        this.third = content;
    }

    public ContentLambda3(List items, MyukoColorScheme myukoColorScheme, long tint, List extraItems) {
        this.kind = 1;
        this.first = items;
        this.second = myukoColorScheme;
        this.tint = tint;
        this.third = extraItems;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (kind) {
            case 0:
                return BubbleTooltipKt.tooltipContent(
                    this.tint, (BubbleShape) this.first, (PaddingValues) this.second,
                    (Function2) this.third, (AnimatedVisibilityScope) scope,
                    (Composer) composer, (Integer) changed);
            // Reached for kind 1. The casts expect the second constructor's layout: items in
            // first, the color scheme in second and extra items in third.
            default:
                return MemberPrivilegeCardKt.privilegeGridContent(
                    (List) this.first, (MyukoColorScheme) this.second, this.tint,
                    (List) this.third, (BoxWithConstraintsScope) scope,
                    (Composer) composer, (Integer) changed);
        }
    }
}
