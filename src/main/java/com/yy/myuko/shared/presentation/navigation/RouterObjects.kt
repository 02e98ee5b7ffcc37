package com.yy.myuko.shared.presentation.navigation

/*
 * The argument-free routes are Java classes with a single INSTANCE; Kotlin callers name each as a
 * value (`navigator.navigate(AboutUsRouter)`), as they would a Kotlin object. Each value below is
 * that INSTANCE.
 */

val AboutUsRouter: AboutUsRouter get() = AboutUsRouter.INSTANCE

val BindingEmailRouter: BindingEmailRouter get() = BindingEmailRouter.INSTANCE

val CacheListRouter: CacheListRouter get() = CacheListRouter.INSTANCE

val CachingEpisodeDetailRouter: CachingEpisodeDetailRouter get() = CachingEpisodeDetailRouter.INSTANCE

val CalendarRouter: CalendarRouter get() = CalendarRouter.INSTANCE

val CardRedeemRouter: CardRedeemRouter get() = CardRedeemRouter.INSTANCE

val DeviceManageRouter: DeviceManageRouter get() = DeviceManageRouter.INSTANCE

val FavoriteListRouter: FavoriteListRouter get() = FavoriteListRouter.INSTANCE

val FeedbackListRouter: FeedbackListRouter get() = FeedbackListRouter.INSTANCE

val ForgetPasswordRouter: ForgetPasswordRouter get() = ForgetPasswordRouter.INSTANCE

val GoldCoinDetailRouter: GoldCoinDetailRouter get() = GoldCoinDetailRouter.INSTANCE

val HistoryRouter: HistoryRouter get() = HistoryRouter.INSTANCE

val InteractionRouter: InteractionRouter get() = InteractionRouter.INSTANCE

val InviteRouter: InviteRouter get() = InviteRouter.INSTANCE

val LikeListRouter: LikeListRouter get() = LikeListRouter.INSTANCE

val MemberCenterRouter: MemberCenterRouter get() = MemberCenterRouter.INSTANCE

val MsgRouter: MsgRouter get() = MsgRouter.INSTANCE

val MyCommentsRouter: MyCommentsRouter get() = MyCommentsRouter.INSTANCE

val NotificationRouter: NotificationRouter get() = NotificationRouter.INSTANCE

val ProfileEditRouter: ProfileEditRouter get() = ProfileEditRouter.INSTANCE

val ResetPasswordRouter: ResetPasswordRouter get() = ResetPasswordRouter.INSTANCE

val ScanRouter: ScanRouter get() = ScanRouter.INSTANCE

val SettingThemeRouter: SettingThemeRouter get() = SettingThemeRouter.INSTANCE

val SkinStoreRouter: SkinStoreRouter get() = SkinStoreRouter.INSTANCE

val SubscriptionRouter: SubscriptionRouter get() = SubscriptionRouter.INSTANCE

val WelfareHubRouter: WelfareHubRouter get() = WelfareHubRouter.INSTANCE

val WelfareRouter: WelfareRouter get() = WelfareRouter.INSTANCE
