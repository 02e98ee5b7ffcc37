package com.yy.myuko.feature.dynamiclayout.models

/** Receiver of the `val ComponentTypes.X by componentType()` declarations. */
object ComponentTypes
