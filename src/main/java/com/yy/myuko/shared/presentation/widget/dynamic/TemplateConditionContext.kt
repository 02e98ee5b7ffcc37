package com.yy.myuko.shared.presentation.widget.dynamic

import com.yy.myuko.core.platform.Platform
import com.yy.myuko.feature.dynamiclayout.condition.ConditionContext
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership

/**
 * 平台版本号投影为模板条件里的 clientVersion。
 * 非正数(无版本)返回 null。纯函数便于单测。
 */
internal fun templateClientVersion(platformClientVersion: Long): Long? =
    platformClientVersion.takeIf { it > 0 }

/**
 * 由登录态与会员信息合成 ConditionContext。
 * - Unknown   : isLogin=null
 * - LoggedOut : isLogin=false、level=null
 * - 其他      : isLogin=true
 * 第二个字段在已登出或 membership 已知时为 true;未登出时 level 取 Active 会员的 MembershipLevel.rank。
 * 平台名与 clientVersion 原样透传。纯函数便于单测。
 */
fun templateConditionContext(
    login: LoginState,
    membership: CurrentMembership?,
    currentPlatform: String?,
    clientVersion: Long?,
): ConditionContext {
    // Unknown maps to null rather than false, so a condition can tell unresolved login apart from
    // logged out.
    val isLogin = when (login) {
        LoginState.Unknown -> null
        LoginState.LoggedOut -> false
        else -> true
    }
    // Arguments are positional. The second is false only when login is not LoggedOut and
    // membership is null. Level is null when logged out or when membership is not Active.
    return ConditionContext(
        isLogin,
        isLogin == false || membership != null,
        if (isLogin == false) null else (membership as? CurrentMembership.Active)?.level?.rank,
        currentPlatform,
        clientVersion,
    )
}

/**
 * [Platform] 投影为模板条件引擎识别的平台名。
 * when 无 else 分支,Platform 新增成员时编译期强制补上。
 */
fun templatePlatformName(platform: Platform): String = when (platform) {
    is Platform.Android -> "android"
}
