/*
 * Holds the arguments for either a stepped slider or a wheel picker and draws the chosen one when
 * invoked as a (Composer, Int) lambda. The constructor used decides kind, and kind decides what
 * itemContent holds: slider colors for 0, a four-argument item renderer for 1. Both widgets take
 * the same eight values in the same order, except that itemContent and the spacing float swap
 * places between the two calls.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderColors;
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderKt;
import com.yy.myuko.shared.presentation.widget.WheelPickerKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SliderOrPickerContent implements Function2 {
    // Selects the slider or the wheel picker; itemContent holds the kind-specific value.
    public final int kind;
    public final int selectedIndex;
    public final int horizontalItemContentPadding;
    public final Function1 onValueChange;
    public final float verticalItemSpacing;
    public final Modifier modifier;
    /**
     * Typed only as Object because its class depends on kind. invoke casts it back, and since only
     * the constructors set kind, the cast always matches.
     */
    public final Object itemContent;
    public final int visibleItemsCount;
    public final int itemCount;

    /**
     * Kind 0 (slider): the colors sit fourth and the float sixth, the order renderSteppedSlider
     * expects.
     */
    public SliderOrPickerContent(int selectedIndex, int horizontalItemContentPadding, Function1 onValueChange, SteppedSliderColors itemContent, Modifier modifier, float verticalItemSpacing, int visibleItemsCount, int itemCount) {
        this.kind = 0;
        this.selectedIndex = selectedIndex;
        this.horizontalItemContentPadding = horizontalItemContentPadding;
        this.onValueChange = onValueChange;
        this.itemContent = itemContent;
        this.modifier = modifier;
        this.verticalItemSpacing = verticalItemSpacing;
        this.visibleItemsCount = visibleItemsCount;
        this.itemCount = itemCount;
    }

    /**
     * Kind 1 (wheel picker): the float sits fourth and the item renderer sixth, matching
     * renderWheelPicker.
     */
    public SliderOrPickerContent(int selectedIndex, int horizontalItemContentPadding, Function1 onValueChange, float verticalItemSpacing, Modifier modifier, Function4 itemContent, int visibleItemsCount, int itemCount) {
        this.kind = 1;
        this.selectedIndex = selectedIndex;
        this.horizontalItemContentPadding = horizontalItemContentPadding;
        this.onValueChange = onValueChange;
        this.verticalItemSpacing = verticalItemSpacing;
        this.modifier = modifier;
        this.itemContent = itemContent;
        this.visibleItemsCount = visibleItemsCount;
        this.itemCount = itemCount;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // changed is unboxed before the switch, so both widgets fail the same way on a null or
        // non-Integer mask.
        int intValue = ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                return SteppedSliderKt.renderSteppedSlider(this.selectedIndex, this.horizontalItemContentPadding, this.onValueChange, (SteppedSliderColors) this.itemContent, this.modifier, this.verticalItemSpacing, this.visibleItemsCount, this.itemCount, composer, intValue);
            default:
                return WheelPickerKt.renderWheelPicker(this.selectedIndex, this.horizontalItemContentPadding, this.onValueChange, this.verticalItemSpacing, this.modifier, (Function4) this.itemContent, this.visibleItemsCount, this.itemCount, composer, intValue);
        }
    }
}
