package com.yy.myuko.shared.presentation.util

import com.yy.myuko.shared.domain.welfare.model.TaskReward

/** Membership time of the reward in whole minutes, when the server gave it (callers' name for durationMinutes). */
val TaskReward.exactMinutes: Long? get() = durationMinutes
