/*
 * A two-argument function captures everything a rank pager needs: a page index, item list, item
 * and header content lambdas, two callbacks and a flags value. On each call it hands them, with
 * the composer and int, to either rankPagerContent or rankPagerPage. Both targets take the same
 * parameters in the same order, so the two uses differ only in variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankPagerKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class RankPagerContentLambda implements Function2 {
    public final int variant;
    public final int pageIndex;
    public final List items;
    public final Function5 itemContent;
    public final Function3 headerContent;
    public final Function1 primaryCallback;
    public final Function1 secondaryCallback;
    /**
     * This value is passed unchanged just before the composer and is separate from the int given
     * to invoke().
     */
    public final int flags;

    public RankPagerContentLambda(int pageIndex, List items, Function5 itemContent, Function3 headerContent, Function1 primaryCallback, Function1 secondaryCallback, int flags, int variant) {
        this.variant = variant;
        this.pageIndex = pageIndex;
        this.items = items;
        this.itemContent = itemContent;
        this.headerContent = headerContent;
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Variant 0 selects rankPagerContent. Any other value, including negatives, selects
        // rankPagerPage.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) p1;
                return RankPagerKt.rankPagerContent(this.pageIndex, this.items, this.itemContent, this.headerContent, this.primaryCallback, this.secondaryCallback, this.flags, composer, ((Integer) p2).intValue());
            default:
                Composer composer2 = (Composer) p1;
                return RankPagerKt.rankPagerPage(this.pageIndex, this.items, this.itemContent, this.headerContent, this.primaryCallback, this.secondaryCallback, this.flags, composer2, ((Integer) p2).intValue());
        }
    }
}
