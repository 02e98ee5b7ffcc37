/*
 * Carries the outcome of a script run as either result text or a failure reason with an optional
 * message.
 */
package com.yy.myuko.feature.loader

sealed interface JsExecutionResult {
    data class Success(val value: String) : JsExecutionResult
    data class Failure(val reason: JsExecutionFailure, val message: String?) : JsExecutionResult
}
