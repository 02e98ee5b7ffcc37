/*
 * Verification code purposes, each sent to the server as an integer.
 */
package com.yy.myuko.shared.domain.auth.model

/** 验证码用途；[value] 为发给服务端的类型值。 */
enum class CodeType(val value: Int) {
    Register(1),
    ResetPassword(2),
    BindEmail(3),
    DeviceManage(4),
}
