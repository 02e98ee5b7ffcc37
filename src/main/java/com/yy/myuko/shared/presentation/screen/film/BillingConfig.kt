/*
 * Billing options state: loading, resolved with a list of options, unavailable, or an absent
 * fallback.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.yy.myuko.shared.domain.category.model.BillingOption

sealed interface BillingConfig {
  data object Loading : BillingConfig
  data class Resolved(
    val options: List<BillingOption>,
  ) : BillingConfig
  data object Unavailable : BillingConfig
  data object AbsentFallback : BillingConfig
}
