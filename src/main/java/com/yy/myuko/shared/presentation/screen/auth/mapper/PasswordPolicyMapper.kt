package com.yy.myuko.shared.presentation.screen.auth.mapper

import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

/** The policy as the hint under the password fields, e.g. "密码需为8-20位，包含字母和数字". */
fun PasswordPolicy.toRequirementDescription(): String {
    val kinds = buildList {
        if (requireLetter) add("字母")
        if (requireNumber) add("数字")
        if (requireSpecial) add("特殊字符")
    }
    val length = "密码需为$minLength-${maxLength}位"
    return if (kinds.isEmpty()) length else "$length，包含${kinds.joinToString("和")}"
}
