/*
 * Packs the arguments of one of two composable calls, the banner pager or the selection sheet,
 * into final fields so that invoke can replay that call later with a fresh Composer and flags
 * value. Each constructor fixes variant and decides which generic field holds which argument.
 * invoke casts the fields back using that same mapping, so a constructor and its invoke branch
 * must be changed together.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PageSize;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.time.Duration;

/** Composable restart callback shared by two call sites; {@code variant} selects which one runs. */
public final class ComposeSlotLambda2 implements Function2 {
    /**
     * 0 for the banner pager constructor and 1 for the selection sheet one; invoke treats any
     * value other than 0 as the sheet.
     */
    public final int variant;

    public final int number;

    /**
     * The Object fields hold a different type per variant; second, for example, is a PageSize for
     * variant 0 and the items List for variant 1.
     */
    public final Object second;

    public final float dimension;

    public final Object fourth;

    public final Object third;

    public final int defaults;

    public final Object first;

    public final int changed;

    public final Function content;

    public final Modifier modifier;

    /**
     * Stores variant 0, with the Duration interval in fourth and the Function3 content in content,
     * matching the casts in case 0.
     */
    public ComposeSlotLambda2(int number, PagerState pagerState, PageSize pageSize, PaddingValues contentPadding, float dimension, Duration interval, Modifier modifier, Function3 content, int changed, int defaults) {
        this.variant = 0;
        this.number = number;
        this.first = pagerState;
        this.second = pageSize;
        this.third = contentPadding;
        this.dimension = dimension;
        this.fourth = interval;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Stores variant 1, with onSelect in fourth and onDismiss in content; invoke reads them back
     * in that order.
     */
    public ComposeSlotLambda2(String title, List items, List selectedItems, Function1 onSelect, Function0 onDismiss, Modifier modifier, int number, float dimension, int changed, int defaults) {
        this.variant = 1;
        this.first = title;
        this.second = items;
        this.third = selectedItems;
        this.fourth = onSelect;
        this.content = onDismiss;
        this.modifier = modifier;
        this.number = number;
        this.dimension = dimension;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                // obj is the Composer and obj2 a boxed Integer, so a null obj2 throws
                // NullPointerException on unboxing. changed and defaults are passed through
                // unchanged, separately from the flags supplied at call time.
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                PagerState pagerState = (PagerState) this.first;
                PageSize pageSize = (PageSize) this.second;
                return BannerStylePartsKt.restartBannerPager(this.number, pagerState, pageSize, (PaddingValues) this.third, this.dimension, (Duration) this.fourth, this.modifier, (Function3) this.content, this.changed, this.defaults, composer, flags);
            }
            default: {
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                return BottomSheetsKt.restartSelectionSheet((String) this.first, (List) this.second, (List) this.third, (Function1) this.fourth, (Function0) this.content, this.modifier, this.number, this.dimension, this.changed, this.defaults, composer, flags);
            }
        }
    }
}
