/*
 * Picks a membership banner from the current membership state and lays out its icon, title, expiry
 * text, description and action button. When the width left for the banner content is under 280 dp,
 * the button moves from beside that text to below it. MembershipGuideBanner chooses the banner by
 * membership subtype. With no membership it shows the redeem guide. Active and Expired each build
 * their own surface and colors and pass them to MemberStatusBannerContent.
 * rememberCurrentMembership supplies that state: it refreshes or clears membership through
 * repositories from Koin whenever the login state changes, and reports None unless logged in.
 */
package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.presentation.membership.theme.MemberTintedIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.crown3
import com.yy.myuko.shared.presentation.widget.SingleText

import kotlinx.coroutines.flow.first
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Instant

import org.koin.mp.KoinPlatform

/**
 * 会员状态入口横幅。
 *
 * - 未开通：会员兑换引导，文案跟随外部传入，默认为会员入口文案。
 * - 已开通：展示等级与到期日。
 * - 已过期：展示等级 + 已过期与到期日，引导续费。
 *
 * @param membership 为 null 或 [CurrentMembership.None] 时视为未开通。
 */
@Composable
fun MembershipGuideBanner(
    membership: CurrentMembership?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    promoTitle: String = "VIP会员专享特权",
    promoSubtitle: String = "成为会员 享无广告 超清画质 免费下载",
) {
    // Both null and None go to the redeem guide. Only that guide uses promoTitle. Expired reuses
    // promoSubtitle as its description, and Active ignores both promo strings and uses fixed text
    // instead.
    when (membership) {
        null, CurrentMembership.None -> MemberRedeemGuideBanner(
            onClick,
            modifier,
            promoTitle,
            promoSubtitle,
        )
        is CurrentMembership.Active -> MembershipActiveBanner(
            active = membership,
            onClick = onClick,
            modifier = modifier,
        )
        is CurrentMembership.Expired -> MembershipExpiredBanner(
            expired = membership,
            onClick = onClick,
            description = promoSubtitle,
            modifier = modifier,
        )
    }
}

/**
 * 已开通会员：展示等级与到期日。
 */
@Composable
private fun MembershipActiveBanner(
    active: CurrentMembership.Active,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One color set, chosen by level, drives the surface, the crown tint and the solid button, so
    // all three match for a given level.
    val memberColors = rememberMemberColors(active.level)
    val surface = MemberBannerSurface.Status(memberColors)

    MemberPromoBanner(
        surface = surface,
        modifier = modifier.fillMaxWidth(),
    ) {
        // The subtitle is null when expireTime is null, so the status content then leaves out the
        // expiry text entirely rather than showing an empty line.
        MemberStatusBannerContent(
            icon = {
                MemberTintedIcon(
                    imageVector = AppIcons.crown3,
                    tint = memberColors.textIcon,
                    modifier = Modifier.size(18.dp),
                )
            },
            title = active.level.name,
            subtitle = active.expireTime?.let { "${formatMemberExpireDate(it)}到期" },
            description = "完成福利中心任务 免费兑会员 续享特权",
            surface = surface,
            action = {
                MemberCapsuleButton(
                    text = "立即前往",
                    style = MemberCapsuleStyle.Solid(memberColors),
                    onClick = onClick,
                    modifier = Modifier.widthIn(min = 80.dp),
                )
            },
        )
    }
}

/**
 * 已过期：展示等级与到期日，引导续费。
 */
@Composable
private fun MembershipExpiredBanner(
    expired: CurrentMembership.Expired,
    onClick: () -> Unit,
    description: String,
    modifier: Modifier = Modifier,
) {
    // Unlike Active, the surface here is the fixed Expired one and does not depend on level. The
    // level colors still tint the crown and the gradient button.
    val memberColors = rememberMemberColors(expired.level)
    val surface = MemberBannerSurface.Expired
    MemberPromoBanner(
        surface = surface,
        modifier = modifier.fillMaxWidth(),
    ) {
        // expireTime is passed straight to the formatter with no null check, so every Expired
        // value gets an expiry date line.
        MemberStatusBannerContent(
            icon = {
                MemberTintedIcon(
                    imageVector = AppIcons.crown3,
                    tint = memberColors.buttonIconLabelBorder,
                    modifier = Modifier.size(18.dp),
                )
            },
            title = "${expired.level.name}已过期",
            subtitle = "${formatMemberExpireDate(expired.expireTime)}到期",
            description = description,
            surface = surface,
            action = {
                MemberCapsuleButton(
                    text = "立即续费",
                    style = MemberCapsuleStyle.Gradient(memberColors),
                    onClick = onClick,
                    modifier = Modifier.widthIn(min = 80.dp),
                )
            },
        )
    }
}

/**
 * 宽度不足 [MemberStatusBannerStackedBelow] 时，操作按钮换到信息下方。
 */
@Composable
private fun RowScope.MemberStatusBannerContent(
    icon: @Composable () -> Unit,
    title: String,
    subtitle: String?,
    description: String,
    surface: MemberBannerSurface,
    action: @Composable () -> Unit,
) {
    // Kept as a lambda so the same info block can be placed in either layout branch below; each
    // branch invokes it exactly once.
    val statusInfo: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon()
                // FlowRow lets the expiry subtitle wrap under the title when both do not fit on
                // one line next to the icon.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {
                    SingleText(
                        text = title,
                        style = MyukoTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                        color = surface.titleColor(),
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (subtitle != null) {
                        SingleText(
                            text = subtitle,
                            style = MyukoTheme.typography.bodySmall.copy(letterSpacing = 0.26.sp),
                            color = surface.titleColor(),
                        )
                    }
                }
            }

            SingleText(
                text = description,
                style = MyukoTheme.typography.labelLarge,
                color = surface.subtitleColor(),
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // Modifier.weight needs the RowScope receiver, so this function can only be called inside a
    // Row. BoxWithConstraints then sees the width that the weight leaves for the content.
    BoxWithConstraints(modifier = Modifier.weight(1f)) {
        // With 260 dp available, the layout stacks: the info block, a medium spacer, then the
        // button. With 320 dp, the info block and the button sit side by side in one row.
        if (maxWidth < MemberStatusBannerStackedBelow) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                statusInfo()
                Spacer(Modifier.height(MyukoTheme.paddings.medium))
                action()
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted Box gives the info block only the width left after the button, so
                // long titles get an ellipsis instead of pushing the button off the edge.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    statusInfo()
                }
                Spacer(Modifier.width(MyukoTheme.paddings.medium))
                action()
            }
        }
    }
}

/**
 * Width threshold checked against the content's maxWidth; at exactly 280 dp the side-by-side row
 * is used.
 */
private val MemberStatusBannerStackedBelow = 280.dp

/**
 * 按系统时区将 [instant] 格式化为 yyyy.MM.dd。
 */
fun formatMemberExpireDate(instant: Instant): String {
    // The date depends on the device's default zone at call time. An instant at 23:30 UTC shows
    // the next calendar day on a device set to UTC+8.
    val date = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Month ordinals start at zero, so March is ordinal 2, which becomes 3 and is padded to "03".
    val month = (date.month.ordinal + 1).toString().padStart(2, '0')
    // Single-digit days get a leading zero, so day 5 becomes "05" and the result always has
    // two-digit month and day parts.
    val day = date.day.toString().padStart(2, '0')
    return "${date.year}.$month.$day"
}

/**
 * 当前用户会员状态：登录后刷新会员信息，会员目录尚未加载时等其加载完成再强制刷新一次；
 * 退出登录时清空会员信息。未登录时恒为 [CurrentMembership.None]。
 */
@Composable
fun rememberCurrentMembership(): CurrentMembership {
    // remember keeps the Koin lookup from repeating on every recomposition.
    val membershipRepository = remember { KoinPlatform.getKoin().get<MembershipRepository>() }
    val authRepository = remember { KoinPlatform.getKoin().get<AuthRepository>() }
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background.
    val loginState by authRepository.loginState.collectAsStateWithLifecycle()
    val currentMembership by membershipRepository.currentMembership.collectAsStateWithLifecycle()

    // Keyed on loginState: each change cancels the running effect and starts a new one. A
    // suspended wait for the catalog is therefore dropped if the user logs out first.
    LaunchedEffect(loginState) {
        when (loginState) {
            is LoginState.LoggedIn -> {
                membershipRepository.refreshCurrentMembership()
                // The first refresh may have run before the catalog existed. first { it != null }
                // suspends until the catalog emits a non-null value, and then a second, forced
                // refresh runs.
                if (membershipRepository.catalog.value == null) {
                    membershipRepository.catalog.first { it != null }
                    membershipRepository.refreshCurrentMembership(forceSync = true)
                }
            }

            is LoginState.LoggedOut -> membershipRepository.clearCurrentMembership()
            else -> Unit
        }
    }

    // Repository state is shown only while logged in, and a null value maps to None. Membership
    // that is still cached, for example before the clear on logout has run, never reaches the UI.
    return if (loginState is LoginState.LoggedIn) {
        currentMembership ?: CurrentMembership.None
    } else {
        CurrentMembership.None
    }
}
