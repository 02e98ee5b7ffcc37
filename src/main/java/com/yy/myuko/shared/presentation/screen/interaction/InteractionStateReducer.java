/*
 * Moves an interaction screen state into loading; with no index or captured data, every instance
 * behaves identically.
 */
package com.yy.myuko.shared.presentation.screen.interaction;

import kotlin.jvm.functions.Function1;

public final class InteractionStateReducer implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return InteractionViewModel$loadInternal$1.applyLoading((InteractionUiState) obj);
    }
}
