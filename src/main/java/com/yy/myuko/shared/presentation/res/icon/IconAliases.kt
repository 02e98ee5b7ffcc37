/*
 * Second names under which screens read icons of this package. They stand in their own file
 * because names that differ only in case clash as JVM getters within one file class.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each alias is a getter with no backing field, so every read goes to its target anew. These first
 * three give capitalized names to lower-case icons.
 */
val AppIcons.Add: ImageVector get() = add
val AppIcons.ArrowDown: ImageVector get() = arrowDown
val AppIcons.CardHolder: ImageVector get() = cardHolder
/**
 * From here the direction flips: the lower-case name is the alias, and it reads the capitalized
 * icon it mirrors.
 */
val AppIcons.arrowLeft: ImageVector get() = ArrowLeft
val AppIcons.arrowRight: ImageVector get() = ArrowRight
val AppIcons.arrowRightSmall: ImageVector get() = ArrowRightSmall
val AppIcons.benefitPlaceholder: ImageVector get() = BenefitPlaceholder
val AppIcons.check: ImageVector get() = Check
val AppIcons.check1: ImageVector get() = Check1
val AppIcons.checkSmall: ImageVector get() = CheckSmall
val AppIcons.clock: ImageVector get() = Clock
val AppIcons.close2: ImageVector get() = Close2
val AppIcons.crown3: ImageVector get() = Crown3
val AppIcons.crownUnlocked: ImageVector get() = CrownUnlocked
val AppIcons.download3: ImageVector get() = Download3
val AppIcons.edit: ImageVector get() = Edit
val AppIcons.emptyItem: ImageVector get() = EmptyItem
val AppIcons.emptyItem2: ImageVector get() = EmptyItem2
val AppIcons.emptyVideoHolder: ImageVector get() = EmptyVideoHolder
val AppIcons.exit: ImageVector get() = Exit
val AppIcons.iconTv2: ImageVector get() = IconTv2
val AppIcons.imagePlaceholder: ImageVector get() = ImagePlaceholder
val AppIcons.message: ImageVector get() = Message
val AppIcons.mute: ImageVector get() = Mute
val AppIcons.pause1: ImageVector get() = Pause1
val AppIcons.playAspectRatio: ImageVector get() = PlayAspectRatio
val AppIcons.playClear: ImageVector get() = PlayClear
val AppIcons.playClearRestore: ImageVector get() = PlayClearRestore
val AppIcons.playDanmakuSet: ImageVector get() = PlayDanmakuSet
val AppIcons.playSpeed: ImageVector get() = PlaySpeed
val AppIcons.playStart: ImageVector get() = PlayStart
val AppIcons.refresh: ImageVector get() = Refresh
val AppIcons.sound: ImageVector get() = Sound
val AppIcons.speed: ImageVector get() = Speed
val AppIcons.starFill: ImageVector get() = StarFill
val AppIcons.starLine: ImageVector get() = StarLine
val AppIcons.videoList: ImageVector get() = VideoList
/**
 * This alias and the five after it read icons that PlaceholderIcons.kt draws. placeholderIcon
 * caches by name, so reading through either spelling returns the same ImageVector instance.
 */
val AppIcons.closeCircle1: ImageVector get() = CloseCircle1
val AppIcons.expand: ImageVector get() = Expand
/**
 * goldCoin reads GoldCoin, which is drawn as shape 0 (a circle) in palette colour 7.
 */
val AppIcons.goldCoin: ImageVector get() = GoldCoin
val AppIcons.playCommentClose: ImageVector get() = PlayCommentClose
val AppIcons.playPause: ImageVector get() = PlayPause
/**
 * warning reads Warning, which is drawn as shape 2 (a triangle) in palette colour 10.
 */
val AppIcons.warning: ImageVector get() = Warning
