package com.yy.myuko.shared.data.user.model

import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.domain.user.model.UserTitleSource

/** A title whose source is "membership" (any case) is a membership title; every other is Other. */
fun UserTitleApiData.toDomain(): UserTitle =
    UserTitle(
        text = text,
        styleId = styleId,
        source = if (source.equals("membership", ignoreCase = true)) UserTitleSource.Membership else UserTitleSource.Other,
    )
