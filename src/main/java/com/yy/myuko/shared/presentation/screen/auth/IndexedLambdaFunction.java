/*
 * Holds three capture-free Function1 bodies chosen by caseIndex. Case 0 passes a Long to
 * handleElapsed, case 1 maps a Sending state through toIdleState, and any other index maps a
 * Cooldown state through reduceCooldown.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import kotlin.jvm.functions.Function1;

// Shared lambda class; caseIndex selects which body runs.
public final class IndexedLambdaFunction implements Function1 {

    public final int caseIndex;

    public IndexedLambdaFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object argument) {
        int i = this.caseIndex;
        if (i == 0) {
            return AuthScreenKt$AuthScaffold$8$1.handleElapsed((Long) argument);
        }
        if (i == 1) {
            return SendCodeStateStateMachine$1$2$1.toIdleState((SendCodeUiState.Sending) argument);
        }
        // This branch is reached for every index other than 0 and 1.
        return SendCodeStateStateMachine$1$3$2.reduceCooldown((SendCodeUiState.Cooldown) argument);
    }
}
