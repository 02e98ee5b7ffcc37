package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.textbubble.textBubbleTextCenterLine
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.domain.user.model.nonMemberTitlesForDisplay
import com.yy.myuko.shared.presentation.membership.component.MemberBadge
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBanner
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.edit
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UserAvatar
import com.yy.myuko.shared.presentation.widget.UserTitleBadges

/** 用户信息头部：头像 + 昵称 + 会员角标 + 称号徽章 + 改个人资料图标 + 邮箱绑定提示。 */
@Composable
private fun UserProfileSection(
    loggedIn: Boolean,
    userId: String,
    nickname: String,
    avatarUrl: String,
    titles: List<UserTitle>,
    membership: CurrentMembership,
    onEditClick: () -> Unit,
    onUserClick: () -> Unit,
    showEmailBind: Boolean,
    onEmailBindClick: () -> Unit,
) {
    // 未登录：显示"未登录"；已登录但没有昵称：显示 "用户xxxxxx"（userId 后 6 位）
    val displayName = if (!loggedIn) "未登录"
    else if (nickname.isNotEmpty()) nickname
    else if (userId.isNotEmpty()) "用户" + userId.takeLast(6)
    else "用户"
    // 只展示非会员称号
    val nonMemberTitles = remember(titles) { nonMemberTitlesForDisplay(titles) }

    // Only top and bottom padding are set, so horizontal insets come from the parent.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = MyukoTheme.paddings.large, end = 0.dp, bottom = MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole row acts as the login entry only while logged out. With enabled = false it
        // handles no taps, so logged-in users reach editing only through the edit icon. indication
        // = null means no ripple shows on the row.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    // 仅未登录时整行可点击
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = !loggedIn,
                        onClick = onUserClick,
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            // 头像
            UserAvatar(url = avatarUrl, sizeDp = 60)

            // 昵称 + 会员角标/称号徽章 + 邮箱绑定提示
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                horizontalAlignment = Alignment.Start,
            ) {
                // 昵称 · 会员角标 · 称号徽章 · 编辑图标
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {
                    // 昵称：单行，超长省略
                    SingleText(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false).alignBy { it.measuredHeight / 2 },
                        overflow = TextOverflow.Ellipsis,
                        style = MyukoTheme.typography.titleMedium,
                    )

                    // 会员角标（有效身份才显示），放昵称后、称号前
                    if (membership is CurrentMembership.Active && membership.level.isMember()) {
                        // Each FlowRow item here aligns by its own half height, so the name,
                        // member badge and edit icon center on the same line as the title badges,
                        // which align by textBubbleTextCenterLine. An item without alignBy falls
                        // back to itemVerticalAlignment and can sit off that line.
                        MemberBadge(membership.level, Modifier.alignBy { it.measuredHeight / 2 })
                    }

                    // 称号徽章：放会员角标后面
                    UserTitleBadges(
                        titles = nonMemberTitles,
                        modifier = Modifier.alignBy(textBubbleTextCenterLine),
                        useSameLevelForDuanwei = true,
                    )

                    // 改个人资料图标（未登录不显示）
                    if (loggedIn) {
                        // The tap target is only the 14dp icon box, and it has no ripple.
                        Icon(
                            modifier =
                                Modifier
                                    .alignBy { it.measuredHeight / 2 }
                                    .size(14.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = onEditClick,
                                    ),
                            imageVector = AppIcons.edit,
                            contentDescription = "修改资料",
                            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
                        )
                    }
                }
                // 邮箱绑定提示，点击进绑定页
                if (showEmailBind) {
                    // This row sits inside the outer clickable row. A tap here is taken by this
                    // clickable, so it calls onEmailBindClick and not onUserClick. It shows
                    // whenever showEmailBind is true, whatever the login state.
                    Row(
                        modifier =
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onEmailBindClick,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    ) {
                        SingleText(
                            text = "未绑定邮箱，去绑定",
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodySmall,
                        )
                        // Null description because the text beside it already states the action.
                        Icon(
                            imageVector = AppIcons.arrowRightSmall,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        )
                    }
                }
            }
        }
    }
}

/**
 * VIP 引导卡：交给 MembershipGuideBanner 按当前会员状态展示。
 */
@Composable
private fun VipPromoCard(
    membership: CurrentMembership,
    onClick: () -> Unit,
) {
    // Pure pass-through. Which banner shows for each membership state is decided inside
    // MembershipGuideBanner.
    MembershipGuideBanner(membership = membership, onClick = onClick)
}
