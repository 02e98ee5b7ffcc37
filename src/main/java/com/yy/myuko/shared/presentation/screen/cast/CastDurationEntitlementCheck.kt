/*
 * Binds ExchangePlanGroup's includesCastDuration as a function reference usable anywhere in this
 * module.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.includesCastDuration

internal val integrations = ExchangePlanGroup::includesCastDuration
