/*
 * Packs two captured objects and an int selector into a single-argument Kotlin function. On invoke
 * it casts both captures and the incoming argument to the types the chosen case expects, then
 * hands them to one static target. caseId is fixed at construction and picks one of nine targets:
 * values 0 to 7 name a case, and every other value takes the ScrollNode branch. All fields are
 * final, so one instance can be invoked any number of times with the same captures.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

/**
 * Two-target bound.
 */
public final class ParamBoundFunction1 implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        // The casts happen inside each branch. A capture of the wrong type is not caught at
        // construction; it fails only when invoke runs, as a ClassCastException.
        switch (caseId) {
            case 0:
                java.lang.String str = (java.lang.String) target1;
                android.content.ContentValues contentValues = (android.content.ContentValues) target2;
                androidx.sqlite.db.SupportSQLiteDatabase supportSQLiteDatabase = (androidx.sqlite.db.SupportSQLiteDatabase) p1;
                // selector always travels as a plain int, but its position varies by target. Here
                // it sits second, between the String and the ContentValues.
                return androidx.room.support.AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.b(str, selector, contentValues, supportSQLiteDatabase);
            case 1:
                com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel calendarViewModel = (com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel) target1;
                com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult calendarVideoDataResult = (com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult) target2;
                com.yy.myuko.shared.presentation.screen.calendar.CalendarState calendarState = (com.yy.myuko.shared.presentation.screen.calendar.CalendarState) p1;
                // selector leads here, and the CalendarState that arrives as p1 goes last. The
                // three-argument constructor always builds this case.
                return com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel.applyCachedDay(selector, calendarViewModel, calendarVideoDataResult, calendarState);
            case 2:
                com.yy.myuko.feature.danmaku.ui.DanmakuHostState hostState = (com.yy.myuko.feature.danmaku.ui.DanmakuHostState) target1;
                com.yy.myuko.feature.danmaku.ui.DanmakuItemsCollector itemsCollector = (com.yy.myuko.feature.danmaku.ui.DanmakuItemsCollector) target2;
                androidx.compose.ui.graphics.drawscope.DrawScope drawScope = (androidx.compose.ui.graphics.drawscope.DrawScope) p1;
                // The DrawScope argument comes last, after both captures and selector.
                return com.yy.myuko.feature.danmaku.ui.DanmakuHostKt.drawDanmakuItems(hostState, itemsCollector, selector, drawScope);
            case 3:
                java.util.List list = (java.util.List) target1;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) target2;
                androidx.compose.foundation.lazy.LazyListScope lazyListScope = (androidx.compose.foundation.lazy.LazyListScope) p1;
                return com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSelectorKt.buildEpisodeItems(list, selector, function1, lazyListScope);
            case 4:
                com.yy.myuko.shared.domain.favorite.model.FavoriteListResult favoriteListResult = (com.yy.myuko.shared.domain.favorite.model.FavoriteListResult) target1;
                java.util.List itemList = (java.util.List) target2;
                com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState favoriteListState = (com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState) p1;
                // p1 is the current FavoriteListState. The result of buildFetchedState is returned
                // unchanged.
                return com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel.buildFetchedState(favoriteListResult, selector, itemList, favoriteListState);
            case 5:
                java.lang.String text = (java.lang.String) target1;
                java.util.List commandList = (java.util.List) target2;
                androidx.compose.foundation.text.input.TextFieldBuffer textFieldBuffer = (androidx.compose.foundation.text.input.TextFieldBuffer) p1;
                return androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt.b(text, commandList, selector, textFieldBuffer);
            case 6:
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) target1;
                androidx.compose.foundation.lazy.LazyListMeasureResult lazyListMeasureResult = (androidx.compose.foundation.lazy.LazyListMeasureResult) target2;
                androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchResultScope prefetchResultScope = (androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchResultScope) p1;
                // The callback and measure result are captured, and the prefetch scope argument
                // comes last.
                return androidx.compose.foundation.lazy.LazyListState$prefetchScope$1.a(callback, selector, lazyListMeasureResult, prefetchResultScope);
            case 7:
                androidx.compose.runtime.RecomposeScopeImpl recomposeScopeImpl = (androidx.compose.runtime.RecomposeScopeImpl) target1;
                androidx.collection.MutableObjectIntMap mutableObjectIntMap = (androidx.collection.MutableObjectIntMap) target2;
                androidx.compose.runtime.Composition composition = (androidx.compose.runtime.Composition) p1;
                return androidx.compose.runtime.RecomposeScopeImpl.a(recomposeScopeImpl, selector, mutableObjectIntMap, composition);
            // Reached for caseId 8 and for any id outside 0 to 7, such as -1. It throws
            // ClassCastException unless target1 holds a ScrollNode and target2 a Placeable.
            default:
                androidx.compose.foundation.ScrollNode scrollNode = (androidx.compose.foundation.ScrollNode) target1;
                androidx.compose.ui.layout.Placeable placeable = (androidx.compose.ui.layout.Placeable) target2;
                androidx.compose.ui.layout.Placeable.PlacementScope placementScope = (androidx.compose.ui.layout.Placeable.PlacementScope) p1;
                return androidx.compose.foundation.ScrollNode.a(scrollNode, selector, placeable, placementScope);
        }
    }

    public final int caseId;
    /**
     * target1 and target2 are typed Object because their classes depend on caseId; the casts in
     * each branch show what each case expects.
     */
    public final Object target1;
    public final Object target2;
    /**
     * Forwarded untouched to every target; this class never interprets its value.
     */
    public final int selector;

    public ParamBoundFunction1(Object target1, Object target2, int selector, int caseId) {
        this.target1 = target1;
        this.target2 = target2;
        this.selector = selector;
        this.caseId = caseId;
    }

    /**
     * Stores the same four fields as the constructor above, with selector taken second instead of
     * third. For example, new ParamBoundFunction1(a, 3, b, 2) builds the same object as new
     * ParamBoundFunction1(a, b, 3, 2).
     */
    public ParamBoundFunction1(Object target1, int selector, Object target2, int caseId) {
        this.target1 = target1;
        this.selector = selector;
        this.target2 = target2;
        this.caseId = caseId;
    }

    /**
     * Always builds case 1: the view model becomes target1 and the result target2, the same types
     * invoke casts them back to.
     */
    public ParamBoundFunction1(int selector, com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel viewModel, com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult result) {
        this.caseId = 1;
        this.selector = selector;
        this.target1 = viewModel;
        this.target2 = result;
    }
}
