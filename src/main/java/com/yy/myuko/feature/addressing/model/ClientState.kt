package com.yy.myuko.feature.addressing.model

/** Where the addressing client stands; endpoints may still arrive while it initializes, resolves or recovers. */
enum class ClientState {
    Initializing,
    Resolving,
    Ready,
    Recovering,
    Unreachable,
}
