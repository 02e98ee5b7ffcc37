package com.yy.myuko.core.system

import androidx.compose.runtime.Stable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Something that owns a scope for work that outlives a single call.
 */
@Stable
interface HasBackgroundScope {
    val backgroundScope: CoroutineScope
}

/**
 * Launches [block] in the receiver's [HasBackgroundScope.backgroundScope].
 */
fun HasBackgroundScope.launchInBackground(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = backgroundScope.launch(context, block = block)
