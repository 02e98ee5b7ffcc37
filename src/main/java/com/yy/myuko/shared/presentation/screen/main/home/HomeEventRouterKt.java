/*
 * Collects every event the router publishes and turns the relevant ones into home actions for the
 * supplied callback. Events that are already a HomeAction pass through unchanged. A load-more UI
 * event becomes a content LoadMore action for the same category, and anything else is dropped. The
 * function suspends for as long as the collection runs.
 */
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
    public static final Object collectHomeActions(EventRouter eventRouter, Function1<? super HomeAction, Unit> onAction,
            Continuation<? super Unit> continuation) {
        // The flow from collectAll is collected here, so this call keeps running until that flow
        // completes or the coroutine is cancelled.
        Object collectResult = eventRouter.collectAll().collect(new FlowCollector() {
            @Override
            public Object emit(Object value, Continuation emitContinuation) {
                return emit((PublishedEvent) value, emitContinuation);
            }

            public final Object emit(PublishedEvent publishedEvent, Continuation<? super Unit> emitContinuation) {
                // Only the second destructured component of the published event is examined; the
                // rest is ignored.
                Object event = publishedEvent.component2();
                if (event instanceof HomeAction) {
                    onAction.invoke((HomeAction) event);
                } else if (event instanceof HomeUiEvent.LoadMoreRequested) {
                    // a "load more" UI event is forwarded as a content action for its category
                    onAction.invoke(new HomeAction.Content.LoadMore(((HomeUiEvent.LoadMoreRequested) event).getCategoryId()));
                }
                return Unit.INSTANCE;
            }
        }, continuation);
        // Returns the suspension marker unchanged so the caller suspends too; otherwise it reports
        // completion as Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
