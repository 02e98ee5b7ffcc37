package com.yy.myuko.shared.presentation.screen.main.home;

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent;
import com.yy.myuko.feature.dynamiclayout.event.EventRouter;
import com.yy.myuko.feature.dynamiclayout.event.PublishedEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class HomeEventRouterKt {
    /**
     * This suspends while collecting every published event and forwards only the home-related
     * ones. Events that are neither a HomeAction nor a LoadMoreRequested are dropped.
     */
    public static final Object collectHomeActions(EventRouter eventRouter, Function1<? super HomeAction, Unit> onAction,
            Continuation<? super Unit> continuation) {
        Object collect = eventRouter.collectAll().collect(new FlowCollector() {
            @Override
            public Object emit(Object value, Continuation continuation2) {
                // This bridges the untyped FlowCollector.emit to the typed overload. A value that
                // is not a PublishedEvent throws ClassCastException.
                return emit((PublishedEvent) value, continuation2);
            }

            public final Object emit(PublishedEvent publishedEvent, Continuation<? super Unit> continuation2) {
                Object second = publishedEvent.component2();
                if (second instanceof HomeAction) {
                    onAction.invoke((HomeAction) second);
                } else if (second instanceof HomeUiEvent.LoadMoreRequested) {
                    // a "load more" UI event is forwarded as a content action for its category
                    onAction.invoke(new HomeAction.Content.LoadMore(((HomeUiEvent.LoadMoreRequested) second).getCategoryId()));
                }
                return Unit.INSTANCE;
            }
        }, continuation);
        // If collect suspended, the suspension marker is passed up so the caller resumes later.
        // Otherwise it reports completion with Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
