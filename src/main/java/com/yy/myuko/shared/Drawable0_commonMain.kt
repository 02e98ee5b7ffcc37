/*
 * Declares drawable resources as extension properties on Res.drawable. Each one pairs a
 * "drawable:" identifier with one packaged file under
 * composeResources/com.yy.myuko.shared/drawable. Every entry has the same two parts: a private
 * factory builds a DrawableResource holding a single ResourceItem with an empty qualifier set, and
 * a public property wraps that factory in lazy, so the object is built on first read and reused
 * afterwards. No entry depends on another, and the properties can be read in any order. Most files
 * are PNG images; three are SVG and one is XML.
 */
package com.yy.myuko.shared

import org.jetbrains.compose.resources.DrawableResource

/**
 * The opt-in sits on the factory rather than on the property because only the factory calls the
 * DrawableResource constructor and ResourceItem, which the library marks as internal API. Keeping
 * the annotation here limits it to the code that needs it. The single ResourceItem has no
 * qualifiers and no sibling items, so this one PNG path is the only candidate, whatever
 * environment the resource is resolved in.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createBgTaskCoinCard(): DrawableResource =
    DrawableResource(
        id = "drawable:bg_task_coin_card",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/bg_task_coin_card.png",
                -1,
                -1
            )
        )
    )

/**
 * This is a top-level delegated extension property. Its lazy delegate lives in one file-level
 * field, not in Res.drawable, so every read returns the same DrawableResource instance. The
 * default lazy mode synchronizes the first read, so createBgTaskCoinCard runs once even if several
 * threads arrive together. If the factory threw, the value would stay unset and the next read
 * would call it again.
 */
val Res.drawable.bg_task_coin_card: DrawableResource by lazy { createBgTaskCoinCard() }
/**
 * The id and the path are two independent string literals; neither is derived from the function or
 * property name. Renaming the asset file means editing the path, and the compiler checks neither
 * string.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createBgTaskSignInGlow(): DrawableResource =
    DrawableResource(
        id = "drawable:bg_task_sign_in_glow",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/bg_task_sign_in_glow.png",
                -1,
                -1
            )
        )
    )

/**
 * Reading this property is the only thing that runs createBgTaskSignInGlow; nothing else in the
 * file calls the factory.
 */
val Res.drawable.bg_task_sign_in_glow: DrawableResource by lazy { createBgTaskSignInGlow() }
/**
 * A typo in this id or path still compiles. Because the library receives the path as plain text, a
 * wrong file name would only surface when the resource is loaded.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createSplashBgBottom(): DrawableResource =
    DrawableResource(
        id = "drawable:splash_bg_bottom",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/splash_bg_bottom.png",
                -1,
                -1
            )
        )
    )

/**
 * No DrawableResource for splash_bg_bottom exists until this property is first read; after that,
 * the cached instance is returned.
 */
val Res.drawable.splash_bg_bottom: DrawableResource by lazy { createSplashBgBottom() }
/**
 * This is a separate file and id from ic_sign_in_coin and ic_sign_in_coin_stack below. All three
 * have the same DrawableResource type, so passing one where another was meant compiles without
 * complaint.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInRewardCoinBig(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_reward_coin_big",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_reward_coin_big.png",
                -1,
                -1
            )
        )
    )

/**
 * Backed by createIcSignInRewardCoinBig, which the lazy delegate calls at most once per successful
 * initialization.
 */
val Res.drawable.ic_sign_in_reward_coin_big: DrawableResource by lazy { createIcSignInRewardCoinBig() }
/**
 * This resource is distinct from deco_task_chest and deco_task_reward_chest further down; each of
 * those points at its own PNG file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInChest(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_chest",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_chest.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_chest: DrawableResource by lazy { createIcSignInChest() }
/**
 * The path's file name matches the id's suffix here. The compose_multiplatform entry shows that
 * this match is kept by hand, not enforced.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInCoin(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_coin",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_coin.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_coin: DrawableResource by lazy { createIcSignInCoin() }
/**
 * The coin-stack image has its own factory and lazy cache, so loading it never builds the other
 * sign-in coin resources.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInCoinStack(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_coin_stack",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_coin_stack.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_coin_stack: DrawableResource by lazy { createIcSignInCoinStack() }
/**
 * icon_gold_coins (plural) is a different id and file from icon_gold_coin and ic_coin_gold defined
 * later. Check the exact property name when choosing among the three.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconGoldCoins(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_gold_coins",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_gold_coins.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_gold_coins: DrawableResource by lazy { createIconGoldCoins() }
/**
 * Built like every other entry: one ResourceItem with an empty qualifier set, pointing at
 * icon_coin_detail.png.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconCoinDetail(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_coin_detail",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_coin_detail.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_coin_detail: DrawableResource by lazy { createIconCoinDetail() }
/**
 * The -1 arguments are passed identically in every factory in this file, so changing them here
 * would make this entry the only one that differs.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createImgWatchMedal(): DrawableResource =
    DrawableResource(
        id = "drawable:img_watch_medal",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/img_watch_medal.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.img_watch_medal: DrawableResource by lazy { createImgWatchMedal() }
/**
 * The path ends in .svg. This id differs from hd_icon_template_white only by its _svg suffix, and
 * the two entries name different files, so the suffix decides which format a caller gets.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createHdIconTemplateWhiteSvg(): DrawableResource =
    DrawableResource(
        id = "drawable:hd_icon_template_white_svg",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/hd_icon_template_white_svg.svg",
                -1,
                -1
            )
        )
    )

/**
 * Each read after the first returns the cached SVG-backed DrawableResource without calling
 * createHdIconTemplateWhiteSvg again.
 */
val Res.drawable.hd_icon_template_white_svg: DrawableResource by lazy { createHdIconTemplateWhiteSvg() }
/**
 * icon_task_mall and icon_mall, defined later, are separate ids pointing at separate PNG files.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconTaskMall(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_task_mall",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_task_mall.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_task_mall: DrawableResource by lazy { createIconTaskMall() }
/**
 * Only one file is listed, so there is no per-locale or per-density variant of this image to fall
 * back to.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInTrackVip(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_track_vip",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_track_vip.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_track_vip: DrawableResource by lazy { createIcSignInTrackVip() }
/**
 * This is the PNG counterpart of hd_icon_template_white_svg. The ids differ by the _svg suffix,
 * and the paths differ by that suffix and by the .png extension.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createHdIconTemplateWhite(): DrawableResource =
    DrawableResource(
        id = "drawable:hd_icon_template_white",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/hd_icon_template_white.png",
                -1,
                -1
            )
        )
    )

/**
 * Reading this property never touches the SVG entry of the same base name; each has its own lazy
 * delegate.
 */
val Res.drawable.hd_icon_template_white: DrawableResource by lazy { createHdIconTemplateWhite() }
/**
 * This follows the same single-item shape as the other sign-in entries, with a path ending in
 * ic_sign_in_calendar.png.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInCalendar(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_calendar",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_calendar.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_calendar: DrawableResource by lazy { createIcSignInCalendar() }
/**
 * The id keeps the "drawable:" prefix used by every entry here, followed by the bare resource
 * name.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createReviewEmpty(): DrawableResource =
    DrawableResource(
        id = "drawable:review_empty",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/review_empty.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.review_empty: DrawableResource by lazy { createReviewEmpty() }
/**
 * ic_svip_diamond and ic_vip_diamond, defined later, are two distinct resources with their own
 * files; the names differ by one letter, so they are easy to swap by mistake.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSvipDiamond(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_svip_diamond",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_svip_diamond.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_svip_diamond: DrawableResource by lazy { createIcSvipDiamond() }
/**
 * The factory is private, so callers can reach this resource only through the icon_gift property
 * and its cached instance.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconGift(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_gift",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_gift.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_gift: DrawableResource by lazy { createIconGift() }
/**
 * This is one of several bg_task glow entries (sign_in_glow, glow_lower, glow_ring, glow_top).
 * Each has its own file and its own lazy cache, so reading one does not build the others.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createBgTaskGlowLower(): DrawableResource =
    DrawableResource(
        id = "drawable:bg_task_glow_lower",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/bg_task_glow_lower.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.bg_task_glow_lower: DrawableResource by lazy { createBgTaskGlowLower() }
/**
 * This is paired by name with ic_svip_diamond above, but it points at ic_vip_diamond.png.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcVipDiamond(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_vip_diamond",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_vip_diamond.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_vip_diamond: DrawableResource by lazy { createIcVipDiamond() }
/**
 * The dialog header image is built only when this property is first read, not when the file's
 * other sign-in resources are used.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInDialogHeader(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_dialog_header",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_dialog_header.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_dialog_header: DrawableResource by lazy { createIcSignInDialogHeader() }
/**
 * The glow ring has a separate id from the other bg_task_glow entries, so replacing its file
 * affects only readers of bg_task_glow_ring.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createBgTaskGlowRing(): DrawableResource =
    DrawableResource(
        id = "drawable:bg_task_glow_ring",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/bg_task_glow_ring.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.bg_task_glow_ring: DrawableResource by lazy { createBgTaskGlowRing() }
/**
 * This is a separate resource from icon_task_mall above, even though both names contain "mall".
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconMall(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_mall",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_mall.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_mall: DrawableResource by lazy { createIconMall() }
/**
 * The id and path both repeat generated_existing_splash exactly. They must be kept in step by hand
 * if the file is renamed.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createGeneratedExistingSplash(): DrawableResource =
    DrawableResource(
        id = "drawable:generated_existing_splash",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/generated_existing_splash.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.generated_existing_splash: DrawableResource by lazy { createGeneratedExistingSplash() }
/**
 * A Kotlin identifier cannot contain a hyphen, so the property and the id use underscores while
 * the path keeps the packaged name compose-multiplatform.xml. This is the only entry whose id does
 * not match its file name, and the only one pointing at an .xml file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createComposeMultiplatform(): DrawableResource =
    DrawableResource(
        id = "drawable:compose_multiplatform",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/compose-multiplatform.xml",
                -1,
                -1
            )
        )
    )

/**
 * Callers refer to this resource as compose_multiplatform; the hyphenated name appears only inside
 * the path.
 */
val Res.drawable.compose_multiplatform: DrawableResource by lazy { createComposeMultiplatform() }
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createImgCrown(): DrawableResource =
    DrawableResource(
        id = "drawable:img_crown",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/img_crown.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.img_crown: DrawableResource by lazy { createImgCrown() }
/**
 * This is icon_gold_coin (singular), distinct from icon_gold_coins above and ic_coin_gold below.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIconGoldCoin(): DrawableResource =
    DrawableResource(
        id = "drawable:icon_gold_coin",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/icon_gold_coin.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.icon_gold_coin: DrawableResource by lazy { createIconGoldCoin() }
/**
 * This deco chest image is independent of deco_task_reward_chest and ic_sign_in_chest; each has
 * its own lazy cache.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createDecoTaskChest(): DrawableResource =
    DrawableResource(
        id = "drawable:deco_task_chest",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/deco_task_chest.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.deco_task_chest: DrawableResource by lazy { createDecoTaskChest() }
/**
 * The trailing digit is part of both the id and the file name. A further image would need its own
 * factory and property, because nothing here generates entries from a pattern.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createGeneratedNewUserGuide1(): DrawableResource =
    DrawableResource(
        id = "drawable:generated_new_user_guide_1",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/generated_new_user_guide_1.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.generated_new_user_guide_1: DrawableResource by lazy { createGeneratedNewUserGuide1() }
/**
 * This resource has one file and no qualifiers, so the same default avatar image is chosen in
 * every configuration.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createDefaultAvatar(): DrawableResource =
    DrawableResource(
        id = "drawable:default_avatar",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/default_avatar.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.default_avatar: DrawableResource by lazy { createDefaultAvatar() }
/**
 * The glow-top image is the last of the bg_task_glow entries, again with its own factory and
 * property.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createBgTaskGlowTop(): DrawableResource =
    DrawableResource(
        id = "drawable:bg_task_glow_top",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/bg_task_glow_top.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.bg_task_glow_top: DrawableResource by lazy { createBgTaskGlowTop() }
/**
 * This is a third coin resource, with the prefix and word order reversed from icon_gold_coin, and
 * its own PNG file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcCoinGold(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_coin_gold",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_coin_gold.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_coin_gold: DrawableResource by lazy { createIcCoinGold() }
/**
 * The streak badge resource is built on first read of ic_sign_in_streak_badge and cached from then
 * on.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInStreakBadge(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_streak_badge",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_streak_badge.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_streak_badge: DrawableResource by lazy { createIcSignInStreakBadge() }
/**
 * This is distinct from deco_task_chest; the two share a prefix but name different PNG files.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createDecoTaskRewardChest(): DrawableResource =
    DrawableResource(
        id = "drawable:deco_task_reward_chest",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/deco_task_reward_chest.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.deco_task_reward_chest: DrawableResource by lazy { createDecoTaskRewardChest() }
/**
 * Like every entry here, this has exactly one ResourceItem, so any change of format means editing
 * the path's extension.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInVideoPromptTv(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_video_prompt_tv",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_video_prompt_tv.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.ic_sign_in_video_prompt_tv: DrawableResource by lazy { createIcSignInVideoPromptTv() }
/**
 * The coin pile uses the deco prefix but is built and cached exactly like the icon entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createDecoCoinPile(): DrawableResource =
    DrawableResource(
        id = "drawable:deco_coin_pile",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/deco_coin_pile.png",
                -1,
                -1
            )
        )
    )

val Res.drawable.deco_coin_pile: DrawableResource by lazy { createDecoCoinPile() }
/**
 * The path ends in .svg, which matches the _svg suffix carried in both the id and the file name.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createHdIconLineSvg(): DrawableResource =
    DrawableResource(
        id = "drawable:hd_icon_line_svg",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/hd_icon_line_svg.svg",
                -1,
                -1
            )
        )
    )

val Res.drawable.hd_icon_line_svg: DrawableResource by lazy { createHdIconLineSvg() }
/**
 * This path also ends in .svg, but unlike the two other SVG entries its name has no _svg suffix.
 * The extension in the path is the only place the format shows, while the neighbouring ic_sign_in
 * entries are all PNG.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createIcSignInShadow(): DrawableResource =
    DrawableResource(
        id = "drawable:ic_sign_in_shadow",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(
                setOf(),
                "composeResources/com.yy.myuko.shared/drawable/ic_sign_in_shadow.svg",
                -1,
                -1
            )
        )
    )

/**
 * This is the last lazy entry. Its delegate runs createIcSignInShadow once per successful
 * initialization and returns the cached resource on later reads.
 */
val Res.drawable.ic_sign_in_shadow: DrawableResource by lazy { createIcSignInShadow() }
