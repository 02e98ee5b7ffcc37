package com.yy.myuko.api.interceptor

import com.yy.myuko.api.response.ApiException
import io.ktor.client.request.HttpRequestBuilder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Which handlers a call keeps silent: [Login] the login handler, [All] every handler. */
enum class SilentScope {
    Login,
    All,
}

/** Calls made within this context element run without the handlers of [scopes]. */
class SilentApi(val scopes: Set<SilentScope>) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<SilentApi>

    fun silences(scope: SilentScope): Boolean = SilentScope.All in scopes || scope in scopes
}

/** What a handler did with a failed call. */
sealed interface HandleResult {
    /** Not this handler's case: the next handler is asked. */
    data object Skip : HandleResult

    /** Handled: the failure goes on to the caller, no other handler is asked. */
    data object Abort : HandleResult

    /** Send the call again, after [pipeline] adjusted the request. */
    class Retry(val pipeline: HttpRequestBuilder.() -> Unit = {}) : HandleResult
}

/** Reacts to API failures of every call (log out, show a notice, solve a challenge and retry…). */
interface ApiExceptionHandler {
    val scope: SilentScope

    suspend fun handle(e: ApiException): HandleResult
}
