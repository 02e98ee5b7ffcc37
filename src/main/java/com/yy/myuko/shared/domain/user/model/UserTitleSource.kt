package com.yy.myuko.shared.domain.user.model

/** 头衔来源：会员等级自动授予的头衔，或活动/运营授予的其他头衔。 */
enum class UserTitleSource { Membership, Other }
