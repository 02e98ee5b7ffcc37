/*
 * Sort options state: loading, resolved with its option list, or an error fallback.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.yy.myuko.shared.domain.category.model.SortOption

sealed interface SortConfig {
  data object Loading : SortConfig
  data class Resolved(
    val options: List<SortOption>,
  ) : SortConfig
  data object ErrorFallback : SortConfig
}
