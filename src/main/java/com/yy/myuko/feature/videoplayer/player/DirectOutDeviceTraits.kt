/*
 * Device facts checked by DirectOutDenyRule: model, brands, SoCs and SDK level.
 */
package com.yy.myuko.feature.videoplayer.player

data class DirectOutDeviceTraits(
  val model: String,
  val brands: List<String>,
  val socs: List<String>,
  val sdk: Int,
)
