package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode

/** The casting ad task's code under the name the cast screen uses. */
internal val AdTaskCode.Companion.watchAdCasting: AdTaskCode get() = AdTaskCode.WatchAdCasting

/** [castAdMessageText] for an outcome that may not say whether the reason is the server's. */
internal fun castAdMessageText(message: String, mapReason: Boolean?): String =
    castAdMessageText(message, mapReason == true)
