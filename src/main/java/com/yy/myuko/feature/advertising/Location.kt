package com.yy.myuko.feature.advertising

/** A position handed to the privacy config (never passed on to the SDK). */
data class Location(
    val latitude: Double,
    val longitude: Double,
)
