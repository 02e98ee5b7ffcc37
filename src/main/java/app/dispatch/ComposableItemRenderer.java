/*
 * Serves as a four-argument composable lambda whose call is routed by kind to one of three content
 * functions. Each function receives the captured source, count and content before the call-time
 * arguments. The list constructor supplies kind 0 or 1, while the pager constructor fixes kind 2,
 * which lands in default. The casts of source and content follow the chosen branch, so the kind
 * must match the constructor used.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.screen.search.component.RecommendFilmGridKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableItemRenderer implements Function4 {
    public final int kind;
    public final Object source;
    /**
     * Held as the base Function type because it is a Function1 for kinds 0 and 1 and a Function3
     * for the pager kind.
     */
    public final Function content;
    public final int count;

    /**
     * Expects kind 0 or 1. Any other value reaches default, where the List is cast to PagerState
     * and throws ClassCastException.
     */
    public ComposableItemRenderer(final List list, final int count, final Function1 function, final int kind) {
        this.kind = kind;
        this.source = list;
        this.count = count;
        this.content = function;
    }

    public ComposableItemRenderer(final PagerState state, final Function3 function, final int count) {
        this.kind = 2;
        this.source = state;
        this.content = function;
        this.count = count;
    }

    @Override
    public Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        switch (this.kind) {
            default: {
                return BannerStylePartsKt.bannerPageContent((PagerState)this.source, (Function3)this.content, this.count, (PagerScope)o, (int)o2, (Composer)o3, (int)o4);
            }
            case 1: {
                return VerticalResolutionPanelKt.verticalPanelSheetContent((List)this.source, this.count, (Function1)this.content, (ColumnScope)o, (Function1)o2, (Composer)o3, (int)o4);
            }
            case 0: {
                return RecommendFilmGridKt.recommendRowItems((List)this.source, this.count, (Function1)this.content, (LazyItemScope)o, (int)o2, (Composer)o3, (int)o4);
            }
        }
    }
}
