package com.yy.myuko.feature.advertising.status

/** The user's answer to a consent question. */
enum class ConsentStatus { Unknown, Accept, Denied }

/** Whether the user is age-restricted. */
enum class UserAgeStatus { Unknown, Yes, No }
