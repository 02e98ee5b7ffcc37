/*
 * Keeps every argument of a chip or search bar composable call so the call can be run again later
 * as a Function2 that receives only a Composer and an Integer. One set of fields serves both
 * shapes of call: the chip constructor stores values under names that match them, while the search
 * bar constructor stores unrelated values in the same slots, so invoke must read each slot back
 * with the cast that matches the case. The three int fields and the unboxed Integer are forwarded
 * unchanged as the trailing arguments of the chosen call.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenWidgets;
import com.yy.myuko.shared.presentation.screen.search.component.SearchBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposes a chip (cases 0 and 1) or the search bar (case 2) with the captured arguments.
public final class ChipComposableLambda implements Function2 {
    /**
     * Only 0, 1 and 2 occur in the branches; 0 and 1 choose a chip call and every other value
     * takes the search bar branch.
     */
    public final int caseIndex;
    public final boolean enabled;
    public final Function0 onClick;
    public final int sizeA;
    public final int sizeB;
    public final int sizeC;
    /**
     * Slots from target to interactionSource are typed Object because their content depends on the
     * case; see the search bar constructor for how they are reused.
     */
    public final Object target;
    public final Object primary;
    public final Object secondary;
    public final Object modifier;
    public final Object shape;
    public final Object colors;
    public final Object elevation;
    public final Object border;
    public final Object interactionSource;

    /**
     * Always sets caseIndex to 2 and stores the onChange callback in modifier, the label in shape,
     * the focus requester in colors and the three extra actions in elevation, border and
     * interactionSource.
     */
    public ChipComposableLambda(SearchScreenWidgets searchScreenWidgets, String primary, String secondary, Function1 onChange, String label, FocusRequester focusRequester, boolean enabled, Function0 onClick, Function0 leadingAction, Function0 middleAction, Function0 trailingAction, int sizeA, int sizeB, int sizeC) {
        this.caseIndex = 2;
        this.target = searchScreenWidgets;
        this.primary = primary;
        this.secondary = secondary;
        this.modifier = onChange;
        this.shape = label;
        this.colors = focusRequester;
        this.enabled = enabled;
        this.onClick = onClick;
        this.elevation = leadingAction;
        this.border = middleAction;
        this.interactionSource = trailingAction;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.sizeC = sizeC;
    }

    /**
     * Callers must pass 0 or 1 here; any other value sends invoke down the search bar branch,
     * whose casts do not fit the chip values stored by this constructor.
     */
    public ChipComposableLambda(Function0 onClick, Function2 target, Modifier modifier, boolean enabled, Function2 primary, Function2 secondary, Shape shape, ChipColors colors, ChipElevation elevation, BorderStroke border, MutableInteractionSource interactionSource, int sizeA, int sizeB, int sizeC, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onClick = onClick;
        this.target = target;
        this.modifier = modifier;
        this.enabled = enabled;
        this.primary = primary;
        this.secondary = secondary;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.sizeC = sizeC;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The second argument arrives boxed and is unboxed once before the switch; it is forwarded
        // as the last argument of whichever call runs.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.caseIndex) {
            case 0: {
                Function2 target = (Function2) this.target;
                Modifier modifier = (Modifier) this.modifier;
                Function2 primary = (Function2) this.primary;
                Function2 secondary = (Function2) this.secondary;
                Shape shape = (Shape) this.shape;
                ChipColors colors = (ChipColors) this.colors;
                ChipElevation elevation = (ChipElevation) this.elevation;
                BorderStroke border = (BorderStroke) this.border;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                Function0 onClick = this.onClick;
                boolean enabled = this.enabled;
                // Cases 0 and 1 pass the same arguments in the same order and differ only in the
                // ChipKt function they call.
                return ChipKt.h(onClick, target, modifier, enabled, primary, secondary, shape, colors, elevation, border, interactionSource, this.sizeA, this.sizeB, this.sizeC, composer, intValue);
            }
            case 1: {
                Function2 target = (Function2) this.target;
                Modifier modifier = (Modifier) this.modifier;
                Function2 primary = (Function2) this.primary;
                Function2 secondary = (Function2) this.secondary;
                Shape shape = (Shape) this.shape;
                ChipColors colors = (ChipColors) this.colors;
                ChipElevation elevation = (ChipElevation) this.elevation;
                BorderStroke border = (BorderStroke) this.border;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                Function0 onClick = this.onClick;
                boolean enabled = this.enabled;
                return ChipKt.i(onClick, target, modifier, enabled, primary, secondary, shape, colors, elevation, border, interactionSource, this.sizeA, this.sizeB, this.sizeC, composer, intValue);
            }
            default: {
                // Each cast here reverses one assignment in the search bar constructor, so
                // changing the slot used there must be mirrored here.
                SearchScreenWidgets searchScreenWidgets = (SearchScreenWidgets) this.target;
                String primary = (String) this.primary;
                String secondary = (String) this.secondary;
                Function1 onChange = (Function1) this.modifier;
                String label = (String) this.shape;
                FocusRequester focusRequester = (FocusRequester) this.colors;
                Function0 leadingAction = (Function0) this.elevation;
                Function0 middleAction = (Function0) this.border;
                Function0 trailingAction = (Function0) this.interactionSource;
                Function0 onClick = this.onClick;
                boolean enabled = this.enabled;
                return SearchBarKt.renderSearchBar(searchScreenWidgets, primary, secondary, onChange, label, focusRequester, enabled, onClick, leadingAction, middleAction, trailingAction, this.sizeA, this.sizeB, this.sizeC, composer, intValue);
            }
        }
    }
}
