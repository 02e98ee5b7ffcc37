/*
 * Two-argument callback that packs the ten arguments of one of three unrelated Compose entry
 * points into one shared set of fields. The targets are in IconButtonKt, SkinStoreScreenKt and
 * WideNavigationRailKt, and invoke replays the stored arguments with the incoming Composer and an
 * unboxed int. Each constructor fixes the selector and decides which value goes into which slot,
 * and invoke casts each slot back to the type that constructor stored. The field names follow no
 * single constructor, so the mapping must be read from each constructor and its matching invoke
 * branch together.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.material3.WideNavigationRailColors;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 重组回调：三个构造器各对应一个 Composable 入口，同一组字段在各入口里存不同类型的值，
 * 调用时按 {@code selector} 强转回去。
 */
public final class NavigationRailCall implements Function2 {
    public final int selector;
    public final Object firstArg;
    public final boolean enabled;
    public final boolean selected;
    public final Object colors;
    public final Object shape;
    /**
     * Declared as the common Function supertype because it holds a Function2 for selectors 0 and 2
     * but a Function0 for selector 1.
     */
    public final Function contentFunction;
    public final Object insets;
    public final Object borderOrArrangement;
    public final Object interactionOrContent;
    public final int flags;

    public NavigationRailCall(boolean enabled, Function1 onChange, Modifier modifier, boolean selected, Shape shape, IconToggleButtonColors buttonColors, BorderStroke border, MutableInteractionSource interactionSource, Function2 content, int flags) {
        this.selector = 0;
        this.enabled = enabled;
        // The change callback goes into colors and the button colors into insets below; these
        // slots are reused rather than named for this case, and the selector-0 branch of invoke
        // reads them back in exactly this arrangement.
        this.colors = onChange;
        this.firstArg = modifier;
        this.selected = selected;
        this.shape = shape;
        this.insets = buttonColors;
        this.borderOrArrangement = border;
        this.interactionOrContent = interactionSource;
        this.contentFunction = content;
        this.flags = flags;
    }

    public NavigationRailCall(SkinStoreState state, boolean enabled, String text, boolean selected, Function1 firstCallback, Function0 secondCallback, Function1 thirdCallback, Function0 fourthCallback, Function0 fifthCallback, int flags) {
        this.selector = 1;
        this.firstArg = state;
        this.enabled = enabled;
        // The text is kept in the shape slot, and the five callbacks fill colors, insets,
        // borderOrArrangement, interactionOrContent and contentFunction in order; the selector-1
        // branch of invoke casts them back in that order.
        this.shape = text;
        this.selected = selected;
        this.colors = firstCallback;
        this.insets = secondCallback;
        this.borderOrArrangement = thirdCallback;
        this.interactionOrContent = fourthCallback;
        this.contentFunction = fifthCallback;
        this.flags = flags;
    }

    public NavigationRailCall(Modifier modifier, boolean enabled, boolean selected, WideNavigationRailColors railColors, Shape shape, Function2 header, WindowInsets windowInsets, Arrangement.Vertical arrangement, Function2 content, int flags) {
        this.selector = 2;
        this.firstArg = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.colors = railColors;
        this.shape = shape;
        // Here the header function, not the content, goes into contentFunction, while the content
        // itself sits in interactionOrContent.
        this.contentFunction = header;
        this.insets = windowInsets;
        this.borderOrArrangement = arrangement;
        this.interactionOrContent = content;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Because the constructors fix the selector, only 0, 1 and 2 occur; a slot holding the
        // wrong type would throw ClassCastException at the matching cast, for example a String
        // left in shape under selector 0.
        switch (selector) {
            case 0:
                return IconButtonKt.r(this.enabled, (Function1) this.colors, (Modifier) this.firstArg, this.selected, (Shape) this.shape, (IconToggleButtonColors) this.insets, (BorderStroke) this.borderOrArrangement, (MutableInteractionSource) this.interactionOrContent, (Function2) this.contentFunction, this.flags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return SkinStoreScreenKt.skinStoreScreenContent((SkinStoreState) this.firstArg, this.enabled, (String) this.shape, this.selected, (Function1) this.colors, (Function0) this.insets, (Function1) this.borderOrArrangement, (Function0) this.interactionOrContent, (Function0) this.contentFunction, this.flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return WideNavigationRailKt.c((Modifier) this.firstArg, this.enabled, this.selected, (WideNavigationRailColors) this.colors, (Shape) this.shape, (Function2) this.contentFunction, (WindowInsets) this.insets, (Arrangement.Vertical) this.borderOrArrangement, (Function2) this.interactionOrContent, this.flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
