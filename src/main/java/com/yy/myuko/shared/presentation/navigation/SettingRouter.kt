package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Setting screen route. [phone] and [email] are optional and default to empty.
 */
@Serializable
data class SettingRouter(val phone: String = "", val email: String = "") : NavRouter
