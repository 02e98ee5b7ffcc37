/*
 * Suspends while handling one string, or while retrying a report from two strings. Either way it
 * resumes with a PcAdUnlockScanOutcome.
 */
package com.yy.myuko.shared.domain.pcscan;

import kotlin.coroutines.Continuation;

public interface PcAdUnlockScanHandler {
    Object handle(String str, Continuation<? super PcAdUnlockScanOutcome> continuation);

    Object retryReport(String str, String str2, Continuation<? super PcAdUnlockScanOutcome> continuation);
}
