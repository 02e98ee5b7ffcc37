/*
 * Groups three Function1 bodies that each capture two values into one class. The constructor
 * stores both captures and a case number, and invoke forwards them together with the incoming
 * argument to a static helper. Case 0 pairs an AuthPageTrace and a MutableState with a Long. Case
 * 1 pairs a register resolution and a SubmitRegister action with an AuthUiState. Any other number
 * applies a Function2 together with a SendCodeUiState.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared lambda class; caseIndex selects which body runs.
public final class IndexedDispatchFunction implements Function1 {
    public final int caseIndex;
    public final Object primaryArg;
    public final Object secondaryArg;

    public IndexedDispatchFunction(Object primary, Object secondary, int caseIndex) {
        this.caseIndex = caseIndex;
        this.primaryArg = primary;
        this.secondaryArg = secondary;
    }

    @Override
    public final Object invoke(Object argument) {
        // The fields are copied to locals once before the switch. The casts below throw
        // ClassCastException if the captures do not suit the selected case.
        int i = this.caseIndex;
        Object secondary = this.secondaryArg;
        Object primary = this.primaryArg;
        switch (i) {
            case 0:
                return AuthScreenKt$AuthScaffold$3$1.recordTrace((AuthPageTrace) primary, (MutableState) secondary, (Long) argument);
            case 1:
                return AuthViewModel$spec$1$1$10$2.applyRegisterResolution((RegisterEmailResolution.Ready) primary, (AuthAction.SubmitRegister) secondary, (AuthUiState) argument);
            // The argument stays uncast here, so any value is passed on to applyStateUpdate.
            default:
                return SendCodeStateMachineKt$startSendCodeStateMachine$3.applyStateUpdate((Function2) primary, (SendCodeUiState) secondary, argument);
        }
    }
}
