/*
 * Maps the sign-in flags to one of five header kinds. Each kind comes with a title, a subtitle and
 * a list of the numbers the subtitle shows. The checks run in a fixed order and the first match
 * wins, so each later branch can assume the earlier conditions failed.
 */
package com.yy.myuko.shared.domain.welfare;

/**
 * 签到五态判定（纯函数）。
 *
 * @param isLoggedIn 是否登录
 * @param todaySigned 今日是否已签到
 * @param shouldDouble 今日是否可观看视频金币翻倍
 * @param canMakeupSign 是否可补签
 * @param continuousSignDays 已连续签到天数
 * @param daysToNextMilestone 距下个奖励剩余天数（null=无下一里程碑）
 */
public final class SignInHeaderKt {
    public static final SignInHeaderUi resolveSignInHeader(
        boolean isLoggedIn,
        boolean todaySigned,
        boolean shouldDouble,
        boolean canMakeupSign,
        int continuousSignDays,
        Integer daysToNextMilestone
    ) {
        // Login is checked first, so a logged-out user gets this header whatever the other flags
        // say.
        if (!isLoggedIn) {
            return new SignInHeaderUi(
                SignInHeaderKind.NotLoggedIn,
                "登录后可签到",
                "连续签到领取金币、礼包与惊喜奖励",
                kotlin.collections.CollectionsKt.emptyList()
            );
        }

        // Doubling takes priority over makeup: if todaySigned, shouldDouble and canMakeupSign are
        // all true, the result is SignedNotDoubled.
        if (todaySigned && shouldDouble) {
            return new SignInHeaderUi(
                SignInHeaderKind.SignedNotDoubled,
                "每日签到",
                "今日已签到，可观看视频金币翻倍领取",
                kotlin.collections.CollectionsKt.emptyList()
            );
        }

        if (todaySigned && canMakeupSign) {
            return new SignInHeaderUi(
                SignInHeaderKind.SignedDoubledMakeup,
                "每日签到",
                "已连签 " + continuousSignDays + " 天，即将断签，可观看视频完成补签",
                kotlin.collections.CollectionsKt.listOf(Integer.valueOf(continuousSignDays))
            );
        }

        // Reached when today is unsigned, or when it is signed with neither doubling nor makeup
        // available. A null or zero value falls through to the plain streak. Example: 5 days with
        // 2 left gives the list [5, 2].
        if (daysToNextMilestone != null && daysToNextMilestone > 0) {
            return new SignInHeaderUi(
                SignInHeaderKind.HasNextMilestone,
                "每日签到",
                "已连签 " + continuousSignDays + " 天，距离下个奖励还差 " +
                    daysToNextMilestone + " 天",
                kotlin.collections.CollectionsKt.listOf(new Integer[]{
                    Integer.valueOf(continuousSignDays),
                    daysToNextMilestone,
                })
            );
        }

        return new SignInHeaderUi(
            SignInHeaderKind.PlainStreak,
            "每日签到",
            "已连续签到 " + continuousSignDays + " 天",
            kotlin.collections.CollectionsKt.listOf(Integer.valueOf(continuousSignDays))
        );
    }
}
