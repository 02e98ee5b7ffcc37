package com.yy.myuko.component.ktor

import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext

/**
 * Ties each call to the coroutine that sends it: when that coroutine is cancelled (a screen left,
 * the app sent to the background), the call's execution is cancelled too.
 */
val BackgroundCancellation = createClientPlugin("BackgroundCancellation") {
    on(Send) { request ->
        val caller = currentCoroutineContext()[Job]
        val handle = caller?.invokeOnCompletion { cause ->
            if (cause != null) request.executionContext.cancel(CancellationException("caller cancelled", cause))
        }
        try {
            proceed(request)
        } finally {
            handle?.dispose()
        }
    }
}
