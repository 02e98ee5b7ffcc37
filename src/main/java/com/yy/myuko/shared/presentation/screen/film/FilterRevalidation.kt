/*
 * Pairs a channel id with whether its revalidation is primary.
 */
package com.yy.myuko.shared.presentation.screen.film

data class FilterRevalidation(
  val channelId: String,
  val isPrimary: Boolean,
)
