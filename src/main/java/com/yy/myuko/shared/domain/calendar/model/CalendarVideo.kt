/*
 * Holds one video's calendar display fields and its per-user VIP, favorite and subscribed flags as
 * an immutable value compared field by field.
 */
package com.yy.myuko.shared.domain.calendar.model

data class CalendarVideo(
    val id: String,
    val name: String,
    val coverUrl: String,
    val episodeNum: String,
    val updateDesc: String,
    val channelId: String,
    val categoryName: String,
    val typeItemNames: List<String>,
    val quality: String,
    val isVip: Boolean,
    val isFavorite: Boolean,
    val isSubscribed: Boolean,
    val subTitle: String,
    val description: String,
    val year: Int,
    val area: String,
)
