package com.yy.myuko.shared.data.membership

import com.yy.myuko.shared.data.membership.local.PersistedVipTier
import com.yy.myuko.shared.domain.welfare.model.VipTier

/** A VIP tier as the membership snapshot stores it. */
internal fun VipTier.toPersisted(): PersistedVipTier = PersistedVipTier(levelId, levelCode, name, expireTime, isCurrent)
