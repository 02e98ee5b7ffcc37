package com.yy.myuko.component.ktor.addressing

// Runs the call and hands any throw to onFailure instead of propagating it.
fun deliverNetworkChange(
    call: () -> Unit,
    onFailure: (Throwable) -> Unit
): Boolean = try {
    call()
    true
} catch (delivery: Throwable) {
    // A throwing onFailure is swallowed so the result stays false.
    runCatching { onFailure(delivery) }
    false
}
