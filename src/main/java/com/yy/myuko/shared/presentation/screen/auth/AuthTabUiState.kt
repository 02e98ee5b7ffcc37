package com.yy.myuko.shared.presentation.screen.auth

import kotlinx.serialization.Serializable

/** The two tabs of the auth page; also the initial tab carried by AuthRouter. */
@Serializable
enum class AuthTabUiState { Login, Register }
