/*
 * Renders the member-center identity card: a row holding a main column (identity header, then an
 * optional coin progress block) and a level emblem on the right. MemberIdentityCard picks a
 * palette from the membership state. It uses the member level's colors when there is one, and a
 * brand-tinted fallback otherwise. The derived title and secondary colors are passed down, so the
 * header and progress text share one palette. Logged-out users get a whole-card click that goes to
 * login, and no benefit bullets. The bottom helpers build the subline, verb and progress-lead
 * strings, and coinProgressLead is public so other code can reuse it.
 */
package com.yy.myuko.shared.presentation.screen.membercenter.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.presentation.membership.component.MemberBadge
import com.yy.myuko.shared.presentation.membership.component.MemberEmblemImage
import com.yy.myuko.shared.presentation.membership.component.formatMemberExpireDate
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.getOnDarkCardPrimary
import com.yy.myuko.shared.presentation.membership.theme.getOnDarkCardSecondary
import com.yy.myuko.shared.presentation.membership.theme.memberDarkCardBackground
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.screen.membercenter.CoinProgress
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UserAvatar

@Composable
internal fun MemberIdentityCard(
    isLoggedIn: Boolean,
    membership: CurrentMembership,
    level: MembershipLevel?,
    avatarUrl: String,
    availableCoins: Long,
    coinProgress: CoinProgress?,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
    privilegeBullets: List<String> = emptyList(),
) {
    // Active and Expired both carry a level, so an expired member still gets that level's colors;
    // None resolves to null.
    val memberLevel = when (membership) {
        is CurrentMembership.Active -> membership.level
        is CurrentMembership.Expired -> membership.level
        CurrentMembership.None -> null
    }
    // takeIf(isMember) turns levels where isMember is false into null, so memberColors is null for
    // them and for None; every later styling choice branches on that null.
    val memberColors = rememberMemberColorsOrNull(memberLevel?.takeIf(MembershipLevel::isMember))
    val colorScheme = MyukoTheme.colorScheme

    // Keying remember on memberColors keeps the same background modifier across recompositions
    // while the palette is unchanged.
    val cardBackgroundModifier = if (memberColors != null) {
        // 会员卡：跟随会员等级的卡片背景，下面的文案 / 进度色都派生自 memberColors。
        remember(memberColors) { memberDarkCardBackground(Modifier, memberColors) }
    } else {
        // 非会员卡：底色是品牌色的浅色淡影（透明度）+ border 框
        val brandGradient = remember(colorScheme.brandColor) {
            // The tint fades left to right from 10% to 4% alpha of the brand color, and it is
            // rebuilt only when the brand color changes.
            val brand = colorScheme.brandColor
            Brush.horizontalGradient(
                listOf(
                    brand.copy(alpha = 0.1f),
                    brand.copy(alpha = 0.04f),
                )
            )
        }
        // The border uses the same medium shape as the clip on the card, so the outline follows
        // the rounded corners.
        Modifier
            .background(brandGradient)
            .border(1.dp, colorScheme.componentBorder, MyukoTheme.shapes.medium)
    }
    // titleColor also colors the coin amount; secondaryColor serves labels, the subline, bullets
    // and the coin target.
    val titleColor = if (memberColors != null) getOnDarkCardPrimary(memberColors) else colorScheme.textAndIconColorPrimary
    val secondaryColor = if (memberColors != null) getOnDarkCardSecondary(memberColors) else colorScheme.textAndIconColorSecondary

    // 点击区域：未登录时整张卡片可点击打开登录页
    val clickableModifier = if (!isLoggedIn) {
        // The interaction source is remembered only in the logged-out branch, and indication =
        // null means a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onLoginClick)
    } else {
        Modifier
    }

    // 外壳 Row：左边主内容 Column（weight 1 占满剩余）+ 右边皇冠装饰。
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.medium) // 裁成卡片圆角
            .then(cardBackgroundModifier)
            .then(clickableModifier)
            .padding(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives this column whatever width the emblem leaves, so long text wraps before
        // pushing the emblem off the card.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            horizontalAlignment = Alignment.Start,
        ) {
            // Bullets are forced empty when logged out, so the login prompt never shows privilege
            // lines even if the caller passed some.
            IdentityHeader(
                isLoggedIn = isLoggedIn,
                membership = membership,
                level = level,
                avatarUrl = avatarUrl,
                titleColor = titleColor,
                secondaryColor = secondaryColor,
                benefits = if (isLoggedIn) privilegeBullets else emptyList(),
            )

            // A null coinProgress hides the whole progress block; the amount reuses titleColor so
            // it stands out like the level name.
            if (coinProgress != null) {
                CoinProgressBlock(
                    membership = membership,
                    availableCoins = availableCoins,
                    coinProgress = coinProgress,
                    memberColors = memberColors,
                    secondaryColor = secondaryColor,
                    amountColor = titleColor,
                )
            }
        }

        // The emblem comes from the level parameter, not from the membership's level, and a null
        // level gives an empty list, which makes CrownDecoration draw nothing.
        CrownDecoration(
            layers = level?.emblem ?: emptyList(),
            memberColors = memberColors,
        )
    }
}

/** 头像 + 等级名 + 会员 Badge + 到期行 + 权益摘要。 */
@Composable
private fun IdentityHeader(
    isLoggedIn: Boolean,
    membership: CurrentMembership,
    level: MembershipLevel?,
    avatarUrl: String,
    titleColor: Color,
    secondaryColor: Color,
    modifier: Modifier = Modifier,
    benefits: List<String> = emptyList(),
) {
    // The avatar sits on the left and the text column on the right, centered vertically against
    // each other.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 头像框：圆形描边包住固定大小的 UserAvatar
        Box(
            Modifier.border(2.dp, MyukoTheme.colorScheme.textAndIconColorAnti, shape = CircleShape)
        ) {
            // size takes an Int, so the 54 dp AvatarSize is passed as its raw value, 54.
            UserAvatar(
                name = avatarUrl,
                size = AvatarSize.value.toInt(),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall), horizontalAlignment = Alignment.Start) {
            SingleText(
                text = "当前身份",
                style = MyukoTheme.typography.labelSmall,
                color = secondaryColor,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            ) {
                // Order matters: logged-out wins over any level, and both a null level and a level
                // with a null name fall back to the ordinary-user label.
                val levelText = when {
                    !isLoggedIn -> "未登录"
                    level != null -> level.name ?: "普通用户"
                    else -> "普通用户"
                }
                SingleText(
                    text = levelText,
                    style = MyukoTheme.typography.titleSmall,
                    color = titleColor,
                    fontWeight = FontWeight.Medium,
                )

                // The badge follows the membership's own level, independent of the level
                // parameter, so None never shows a badge, and neither does a level with blank
                // badgeText.
                val badgeLevel = (membership as? CurrentMembership.Active)?.level
                    ?: (membership as? CurrentMembership.Expired)?.level
                if (badgeLevel != null && badgeLevel.badgeText.isNotBlank()) {
                    MemberBadge(level = badgeLevel)
                }
            }

            // An empty subline (Active with no expireTime) drops the row entirely instead of
            // leaving a blank gap.
            val expireText = identitySubline(isLoggedIn, membership)
            if (expireText.isNotBlank()) {
                SingleText(
                    text = expireText,
                    style = MyukoTheme.typography.labelSmall,
                    color = secondaryColor,
                )
            }

            // Each bullet is its own line in the secondary style, placed after the subline.
            benefits.forEach { bullet ->
                SingleText(
                    text = bullet,
                    style = MyukoTheme.typography.labelSmall,
                    color = secondaryColor,
                )
            }
        }
    }
}

/** 金币进度块：金币 / 目标值 行 + 进度条 + 「还需…可续费/可升级」+ 等级名 行 */
@Composable
private fun CoinProgressBlock(
    membership: CurrentMembership,
    availableCoins: Long,
    coinProgress: CoinProgress,
    memberColors: MemberColors?,
    amountColor: Color,
    secondaryColor: Color,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // With a palette, its textIcon colors become the bar brush; with no palette or no textIcon, a
    // flat brush is made from the brand color repeated twice, remembered per brand color.
    val barBrush = memberColors?.textIcon?.toHorizontalBrush()
        ?: remember(colorScheme.brandColor) {
            val brand = colorScheme.brandColor
            Brush.horizontalGradient(listOf(brand, brand))
        }
    // The target level name is accented with the first textIcon color; a missing or empty list
    // falls back to the brand color.
    val targetAccent = memberColors?.textIcon?.firstOrNull() ?: colorScheme.brandColor

    // 外壳
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // 行 1：金币 xxx / 目标值（左对齐，底部对齐）
        Row(verticalAlignment = Alignment.Bottom) {
            // For example, 1200 available coins and a targetCost of 3000 render as the coin label
            // with 1200, followed by the smaller " /3000" in the secondary color, aligned on the
            // bottom.
            SingleText(
                text = "金币 $availableCoins",
                style = MyukoTheme.typography.labelMedium,
                color = amountColor,
                fontWeight = FontWeight.Medium,
            )
            SingleText(
                text = " /${coinProgress.targetCost}",
                style = MyukoTheme.typography.labelSmall,
                color = secondaryColor,
            )
        }

        // 行 2：进度条（自行绘制：会员渐变前景，componentBorder 背景）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(MyukoTheme.shapes.full)
                .background(colorScheme.componentBorder),
            contentAlignment = Alignment.TopStart,
        ) {
            // The foreground is skipped when fraction is zero or below; otherwise it fills that
            // share of the track, so 0.4 fills 40% of the width.
            if (coinProgress.fraction > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(coinProgress.fraction)
                        .fillMaxHeight()
                        .clip(MyukoTheme.shapes.full)
                        .background(barBrush),
                )
            }
        }

        // 行 3：还需 xxx 金币，动作 + 目标等级名（垂直居中）
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The lead text and the target name sit side by side, and the lead's trailing space
            // separates the two.
            SingleText(
                text = coinProgressLead(
                    coinsNeeded = coinProgress.coinsNeeded,
                    verb = progressVerb(membership, coinProgress),
                ),
                style = MyukoTheme.typography.labelSmall,
                color = secondaryColor,
            )
            SingleText(
                text = coinProgress.targetLevel.name,
                style = MyukoTheme.typography.labelSmall,
                color = targetAccent,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/** 右侧的会员等级徽记装饰。 */
@Composable
private fun CrownDecoration(
    layers: List<BenefitIconLayer>,
    memberColors: MemberColors?,
    modifier: Modifier = Modifier,
) {
    // 没有徽记图层时不绘制
    if (layers.isEmpty()) return

    // The palette passes through as given, possibly null, together with the fixed 114 dp size.
    MemberEmblemImage(
        layers = layers,
        memberColors = memberColors,
        size = CrownSize,
        modifier = modifier,
    )
}

/** 进度行前半句：还差金币时写出差额再接动作，否则只有动作文案。 */
fun coinProgressLead(coinsNeeded: Long, verb: String): String = if (coinsNeeded > 0) {
    // For example, coinsNeeded 500 and verb "可升级" give "还需 500 金币，可升级 ", while 0 or a negative
    // value gives just "可升级 ".
    buildString {
        append("还需 ")
        append(coinsNeeded)
        append(" 金币，")
        append(verb)
        append(" ")
    }
} else {
    "$verb "
}

/**
 * The logged-out message comes before any membership check, so a stale membership never shows a
 * date to a logged-out user; None and any other state get the task prompt.
 */
private fun identitySubline(isLoggedIn: Boolean, membership: CurrentMembership): String {
    if (!isLoggedIn) return "登录后同步会员信息"
    return when (membership) {
        is CurrentMembership.Active -> membership.expireTime?.let { expireTime ->
            val status = MembershipStatus(
                levelId = membership.level.levelId,
                expireTime = expireTime,
            )
            // Remaining days come from a MembershipStatus built from the level id and the expire
            // time; an Active membership with no expireTime yields an empty string via orEmpty.
            formatMemberExpireDate(expireTime) + "到期 剩余" + status.remainingDays() + "天"
        }.orEmpty()
        is CurrentMembership.Expired -> "已于 " + formatMemberExpireDate(membership.expireTime) + " 过期"
        else -> "做任务赚金币即可兑换会员"
    }
}

/**
 * The current level resolves the same way as in the card: None redeems, a target with the same
 * levelId renews, and anything else, including an expired member aiming at a different level,
 * upgrades.
 */
private fun progressVerb(membership: CurrentMembership, progress: CoinProgress): String {
    val currentLevel = when (membership) {
        is CurrentMembership.Active -> membership.level
        is CurrentMembership.Expired -> membership.level
        CurrentMembership.None -> null
    }
    return when {
        currentLevel == null -> "可兑换"
        progress.targetLevel.levelId == currentLevel.levelId -> "可续费"
        else -> "可升级"
    }
}

// 头像边长
private val AvatarSize: Dp = 54.dp
// 右侧徽记装饰边长
private val CrownSize: Dp = 114.dp
