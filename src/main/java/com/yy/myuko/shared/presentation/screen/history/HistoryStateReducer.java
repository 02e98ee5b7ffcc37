/*
 * Steps a history screen state forward with no captured data. Indices 0 and 1 run two view-model
 * transforms, while 2, 3 and the default drive a load through its loading, loaded and failed
 * states.
 */
package com.yy.myuko.shared.presentation.screen.history;

import kotlin.jvm.functions.Function1;

public final class HistoryStateReducer implements Function1 {
    public final int index;

    public HistoryStateReducer(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        HistoryState historyState = (HistoryState) obj;
        switch (this.index) {
            case 0:
                return HistoryViewModel$2.reduceState(historyState);
            case 1:
                return HistoryViewModel$4.reduceState(historyState);
            case 2:
                return HistoryViewModel$9.applyLoading(historyState);
            case 3:
                return HistoryViewModel$9.applyLoaded(historyState);
            // The failed state is the fallback, so any index above 3 or below 0 also marks the
            // load as failed.
            default:
                return HistoryViewModel$9.applyFailed(historyState);
        }
    }
}
