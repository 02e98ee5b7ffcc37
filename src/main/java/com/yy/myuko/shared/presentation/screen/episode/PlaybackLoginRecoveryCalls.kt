package com.yy.myuko.shared.presentation.screen.episode

/*
 * The login-recovery steps in the call form that the playback login-recovery spec uses
 * (statemachine/playback/PlaybackLoginRecoveryStateMachineKt.kt): the recovery is passed in
 * rather than used as the receiver.
 */

fun cancelForNewIntent(recovery: PlaybackLoginRecovery): PlaybackLoginRecovery = recovery.cancelForNewIntent()

fun waitForLogin(recovery: PlaybackLoginRecovery, retry: PlaybackLoginRetry): PlaybackLoginRecovery.Waiting =
    recovery.waitForLogin(retry)

fun markRetryDispatched(recovery: PlaybackLoginRecovery, request: PlaybackLoginRequest): PlaybackLoginRecovery =
    recovery.markRetryDispatched(request)

fun finish(recovery: PlaybackLoginRecovery, request: PlaybackLoginRequest): PlaybackLoginRecovery =
    recovery.finish(request)

fun prepareAutomaticRetry(recovery: PlaybackLoginRecovery): PlaybackLoginRecovery = recovery.prepareAutomaticRetry()
