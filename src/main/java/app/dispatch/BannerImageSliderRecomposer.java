/*
 * One Function2 class stands in for the restart lambdas of three composables that take eleven
 * parameters each. Each constructor fixes kind and spreads its arguments over one Modifier, one
 * float, two ints and seven Object slots. invoke casts the slots back and appends the composer and
 * changed mask it receives. Because the slots mean different things per kind, a constructor and
 * its branch in invoke must change together.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerDialog_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.time.Duration;

/**
 * Function2 that recomposes BannerImageSlider, DatePickerDialog or WelfareContent.
 * Captured args are held in fields; invoke dispatches to the matching Kt composable.
 */
public final class BannerImageSliderRecomposer implements Function2 {

    /**
     * Set only by the constructors: 0 for the banner slider, 1 for the date picker dialog and 2
     * for the welfare content.
     */
    public final int kind;
    public final Object first;
    public final Modifier modifier;
    /**
     * Holds the corner radius for kind 0, the tonal elevation for kind 1 and the sectionTitle
     * float for kind 2.
     */
    public final float spacing;
    /**
     * Both counts are passed straight through as the last two ints before the composer and are
     * never read here.
     */
    public final int visibleCount;
    public final int itemCount;

    public BannerImageSliderRecomposer(
            Modifier modifier, float cornerRadius, List images, PagerState pagerState,
            Duration autoLoopInterval, Function1 onImageClick, Function4 imageComposable,
            Function5 indicatorComposable, ImageShimmerPolicy shimmerPolicy,
            int itemCount, int visibleCount) {
        this.kind = 0;
        this.modifier = modifier;
        this.spacing = cornerRadius;
        this.first = images;
        this.second = pagerState;
        this.third = autoLoopInterval;
        this.fourth = onImageClick;
        this.fifth = imageComposable;
        this.sixth = indicatorComposable;
        this.seventh = shimmerPolicy;
        this.itemCount = itemCount;
        this.visibleCount = visibleCount;
    }

    public BannerImageSliderRecomposer(Function0 onDismissRequest, Function2 title, Modifier modifier, Function2 confirmButton, Shape shape, float tonalElevation, DatePickerColors colors, DialogProperties properties, Function3 headline, int itemCount, int visibleCount) {
        this.kind = 1;
        this.first = onDismissRequest;
        this.second = title;
        this.modifier = modifier;
        this.third = confirmButton;
        this.fourth = shape;
        this.spacing = tonalElevation;
        this.fifth = colors;
        this.sixth = properties;
        this.seventh = headline;
        this.itemCount = itemCount;
        this.visibleCount = visibleCount;
    }
    /**
     * Assigns onItemClick to fourth rather than first. The welfare branch therefore passes fourth
     * as its first argument and first as its third.
     */
    public BannerImageSliderRecomposer(Function1 onItemClick, float sectionTitle, List emptyArgs, Modifier modifier, Function2 sectionTitleStyle, Function2 emptyTrailingAction, Function3 capsuleLabel, Function2 titleStyle, Function2 subtitleStyle, int itemCount, int visibleCount) {
        this.kind = 2;
        this.fourth = onItemClick;
        this.spacing = sectionTitle;
        this.first = emptyArgs;
        this.modifier = modifier;
        this.second = sectionTitleStyle;
        this.third = emptyTrailingAction;
        this.fifth = capsuleLabel;
        this.sixth = titleStyle;
        this.seventh = subtitleStyle;
        this.itemCount = itemCount;
        this.visibleCount = visibleCount;
    }
    /**
     * Declared after the constructors, which Java allows because each final field is assigned
     * exactly once in every constructor.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    @Override
    public final Object invoke(Object p1, Object p2) {
        return switch (this.kind) {
            case 0 -> {
                // Arguments flow in capture order: images from first, pager state from second, and
                // shimmer policy from seventh.
                yield BannerImageSliderKt.recomposeBannerImageSlider(modifier, spacing, (List) first, (PagerState) second, (Duration) third, (Function1) fourth, (Function4) fifth, (Function5) sixth, (ImageShimmerPolicy) seventh, itemCount, visibleCount, (Composer) p1, (Integer) p2);
            }
            case 1 -> {
                yield DatePickerDialog_androidKt.a((Function0) first, (Function2) second, modifier, (Function2) third, (Shape) fourth, spacing, (DatePickerColors) fifth, (DialogProperties) sixth, (Function3) seventh, itemCount, visibleCount, (Composer) p1, (Integer) p2);
            }
            default -> {
                // Rebuilds the constructor order: fourth, spacing, first, modifier, then second,
                // third, fifth, sixth and seventh.
                yield WelfareContentKt.recomposeWelfareContent((Function1) fourth, spacing, (List) first, modifier, (Function2) second, (Function2) third, (Function3) fifth, (Function2) sixth, (Function2) seventh, itemCount, visibleCount, (Composer) p1, (Integer) p2);
            }
        };
    }
}
