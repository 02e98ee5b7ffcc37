package com.yy.myuko.application.common

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/** [foregroundFlow] of this owner, in the receiver form that the extenders call. */
fun LifecycleOwner.foregroundFlow(
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
): Flow<Boolean> = foregroundFlow(this, mainDispatcher)
