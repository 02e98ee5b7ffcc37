/*
 * Renders the member center page. The stateful MemberCenterScreen connects a
 * MemberCenterViewModel's state, lifecycle events and side effects to the stateless
 * MemberCenterScreenContent. That function derives display values from the state and lays out the
 * identity, privilege and benefit cards, with a pinned call-to-action and an exchange bottom sheet
 * below them. User input goes back as MemberCenterAction values through onAction, and a Load is
 * dispatched on first composition, on resume when the gate allows it, and after a successful
 * exchange. The private values at the end build a three-level catalog and two exchange plan groups
 * from the domain model types.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.domain.membership.model.BenefitIconTint
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MemberBenefit
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTable
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberIdentityCard
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberPrivilegeCard
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.TitleBar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import kotlin.time.Clock

/**
 * Stateful entry point that owns the view model, which is created through the viewModel factory
 * unless a caller passes one. It forwards state and dispatchAction to MemberCenterScreenContent,
 * so the content itself never touches the model.
 */
@Composable
fun MemberCenterScreen(
  onBack: () -> Unit = {},
  onExchange: () -> Unit = {},
  model: MemberCenterViewModel = viewModel { MemberCenterViewModel() },
) {
  val state by model.stateCollectAsStateWithLifecycle()
  val toaster = LocalToaster.current

  // Keyed on Unit, so this runs once each time the screen enters composition and performs the
  // initial load. Whether the first ON_RESUME also loads is left to resumeLoadGate.
  LaunchedEffect(Unit) {
    model.dispatchAction(MemberCenterAction.Load)
  }

  // Reloads when the screen comes back to the foreground, if the gate allows it.
  val resumeLoadGate = remember { MemberCenterResumeLoadGate() }
  // The model is told it is resumed before the reload decision is made. The gate sits in remember,
  // so whatever it tracks survives recompositions but not leaving composition.
  LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
    model.onScreenResumed(true)
    if (resumeLoadGate.shouldLoadOnResume()) {
      model.dispatchAction(MemberCenterAction.Load)
    }
  }
  // Mirrors the resume effect so the model knows the screen is no longer in the foreground.
  LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
    model.onScreenResumed(false)
  }

  // Keyed on the model instance, so collection restarts only if a different model is supplied;
  // each emitted side effect is handed to the toaster.
  LaunchedEffect(model) { model.sideEffects.collect { toaster.show(it) } }

  MemberCenterScreenContent(state, model.dispatchAction, onBack, onExchange)
}

/**
 * Stateless layout driven entirely by MemberCenterState, so it can be composed with any state.
 * Every user action is reported through onAction.
 */
@Composable
fun MemberCenterScreenContent(
  state: MemberCenterState,
  onAction: (MemberCenterAction) -> Unit,
  onBack: () -> Unit = {},
  onExchange: () -> Unit = {},
) {
  val theme = MyukoTheme
  val colorScheme = theme.colorScheme
  val showFullPageLoading = rememberPageLoadingShown(state.showFullPageLoading)

  // The early return means nothing else is composed while the loader shows, including the exchange
  // sheet.
  if (showFullPageLoading) {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(colorScheme.bgColorPage),
      contentAlignment = Alignment.Center,
    ) { PageLoadingIndicator() }
    return
  }

  val catalog = state.catalog
  // A missing membership is treated exactly like CurrentMembership.None.
  val membership = state.membership ?: CurrentMembership.None
  // An expired membership still yields its level, so expired users keep the member colours and
  // hint that an active level would give.
  val ownedLevel = when (membership) {
    is CurrentMembership.Active -> membership.level
    is CurrentMembership.Expired -> membership.level
    CurrentMembership.None -> null
  }
  // Both levels are null whenever the catalog is null, and the cards below must accept that.
  val displayLevel = remember(membership, catalog) {
    catalog?.let { displayLevel(membership, it) }
  }
  val targetLevel = remember(membership, catalog) {
    catalog?.let { targetLevel(membership, it) }
  }

  // Before a catalog arrives the button falls back to the fixed label.
  val cta = remember(membership, catalog) {
    catalog?.let { ctaLabel(membership, it) }
      ?: "兑换会员 解锁专属权益"
  }
  // With no catalog this becomes an empty list, not null.
  val benefitRows = remember(catalog) { catalog?.let { benefitRows(it) }.orEmpty() }
  val privilegeCells = remember(catalog, displayLevel) {
    catalog?.let {
      privilegeCells(it, displayLevel)
    }.orEmpty()
  }
  val groups = state.exchangeGroups
  val coinBalance = state.coinBalance
  // Keys include groups and coinBalance so progress is recomputed when exchange plans or the
  // balance change, not only the membership. It is null until a catalog exists.
  val progress = remember(membership, catalog, groups, coinBalance) {
    catalog?.let {
      coinProgress(membership, it, state.exchangeGroups, state.coinBalance)
    }
  }
  // The current time is read only when these keys change, so the lines are not refreshed merely
  // because time passes while the screen stays open.
  val tierLines = remember(state.isLoggedIn, state.membershipTiers) {
    if (!state.isLoggedIn) {
      emptyList()
    } else {
      queuedMembershipTierLines(state.membershipTiers, Clock.System.now())
    }
  }
  // Member colours are looked up only for an owned level that isMember. A non-member level or no
  // level gives null, which selects the brand colours below.
  val memberColors = rememberMemberColorsOrNull(level = ownedLevel?.takeIf { it.isMember() })
  // Example: with member colours, the last colour of borderContainerBg tops the page; without
  // them, brandColorBorder does.
  val premiumTop = memberColors?.borderContainerBg?.lastOrNull() ?: colorScheme.brandColorBorder
  // The gradient runs from premiumTop at the very top to the page colour at 16% of the height, and
  // is solid page colour below that.
  val pageBackground = remember(premiumTop, colorScheme.bgColorPage) {
    Brush.verticalGradient(0f to premiumTop, 0.16f to colorScheme.bgColorPage)
  }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(pageBackground),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Transparent so the page gradient shows through behind the title.
    TitleBar(
      title = "会员中心",
      backgroundColor = Color.Transparent,
      leadingIcon = AppIcons.ArrowLeft,
      onLeadingClick = onBack,
    )

    // weight(1f) gives the scrolling area all remaining height, which keeps the CTA pinned at the
    // bottom instead of scrolling away.
    Column(
      modifier = Modifier
        .weight(1f)
        .verticalScroll(rememberScrollState())
        .padding(horizontal = theme.paddings.huge),
      verticalArrangement = Arrangement.spacedBy(theme.paddings.large),
    ) {
      // Opening the sheet from here passes no preferred level, while the bottom CTA passes
      // targetLevel's id.
      MemberIdentityCard(
        loggedIn = state.isLoggedIn,
        membership = membership,
        level = displayLevel,
        userAvatar = state.userAvatar,
        coinBalance = state.coinBalance,
        progress = progress,
        onExchange = { onAction(MemberCenterAction.ShowExchangeSheet(null)) },
        tierLines = tierLines,
      )

      // The hint is computed from the owned level, not displayLevel, so it reflects what the user
      // actually holds.
      MemberPrivilegeCard(
        cells = privilegeCells,
        level = displayLevel,
        hint = privilegeHint(ownedLevel, catalog),
      )

      // The benefit table is left out entirely until a catalog is loaded.
      catalog?.let {
        MemberBenefitTable(
          catalog = it,
          rows = benefitRows,
          levelId = displayLevel?.levelId,
        )
      }

      Spacer(modifier = Modifier.height(theme.paddings.large))
    }

    // Without an owned level the CTA takes the colours of the first paid level.
    val ctaLevel = ownedLevel ?: catalog?.paidLevels()?.firstOrNull()
    // The CTA sits outside the scrolling Column, so it stays visible at any scroll position.
    MemberCenterCta(
      label = cta,
      level = ctaLevel,
      onClick = { onAction(MemberCenterAction.ShowExchangeSheet(targetLevel?.levelId)) },
    )
  }

  // Only an active membership counts as the current level in the sheet; an expired one passes
  // null.
  val exchangeLevelId = (membership as? CurrentMembership.Active)?.level?.levelId
  // Composed after the Column so it draws above the page. Visibility comes from state, and a
  // successful exchange first dismisses the sheet, then reloads to pick up the new membership and
  // balance.
  ExchangeBottomSheet(
    visible = state.isExchangeSheetVisible,
    groups = state.exchangeGroups,
    coinBalance = state.coinBalance,
    currentLevelId = exchangeLevelId,
    preferredLevelId = state.exchangePreferredLevelId,
    onDismiss = { onAction(MemberCenterAction.DismissExchangeSheet) },
    onSuccess = {
      onAction(MemberCenterAction.DismissExchangeSheet)
      onAction(MemberCenterAction.Load)
    },
    onExchange = onExchange,
  )
}

/**
 * Full-width pill button whose colours follow the given level when it is a member level and the
 * brand colours otherwise.
 */
@Composable
private fun MemberCenterCta(
  label: String,
  level: MembershipLevel?,
  onClick: () -> Unit,
) {
  val theme = MyukoTheme
  val colorScheme = theme.colorScheme
  // The null-safe check means a null level and a non-member level both end up with no member
  // colours.
  val memberColors = rememberMemberColorsOrNull(level = level.takeIf { it?.isMember() == true })
  // navigationBarsPadding keeps the button above the system navigation bar on edge-to-edge
  // layouts.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(colorScheme.bgColorPage)
      .padding(horizontal = theme.paddings.huge)
      .padding(top = theme.paddings.medium)
      .navigationBarsPadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // indication = null removes the press ripple; the remembered interaction source is kept across
    // recompositions.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .clip(theme.shapes.full)
        .background(memberColors?.buttonBg ?: colorScheme.brandColor)
        .clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = onClick,
        )
        .padding(vertical = theme.paddings.mediumLarge),
      contentAlignment = Alignment.Center,
    ) {
      SingleText(
        text = label,
        color = memberColors?.buttonText2 ?: colorScheme.textAndIconColorAnti,
        fontWeight = FontWeight.Medium,
        style = theme.typography.bodyLarge,
      )
    }
  }
}

/**
 * Builds a benefit with a single icon layer tinted Member, whose image URL is built from the
 * benefit id.
 */
private fun fakeBenefit(id: String, name: String, value: String): MemberBenefit = MemberBenefit(
  benefitId = id,
  name = name,
  value = value,
  iconUrl = listOf(
    BenefitIconLayer("https://static.example.com/benefit/$id.png", BenefitIconTint.Member),
  ),
)

/**
 * MemberColorTokens receives positional arguments, so this order must match its constructor;
 * brandDark, textPrimary and headerBg each fill two slots.
 */
private fun fakeTokens(
  brandDark: String,
  textPrimary: String,
  textSecondary: String,
  headerBg: String,
  buttonGradient: List<String>,
  tableHeaderGradient: List<String>,
  tierPremiumGradient: List<String>,
): MemberColorPalette {
  val base = MemberColorTokens(
    brandDark,
    textPrimary,
    headerBg,
    brandDark,
    textPrimary,
    textSecondary,
    headerBg,
    buttonGradient,
    tableHeaderGradient,
    tierPremiumGradient,
  )
  // The same tokens object serves as both light and dark palettes, so these colours do not change
  // with the theme.
  return MemberColorPalette(light = base, dark = base)
}

/**
 * Every capability here is off or zero, and the three levels below share this one instance.
 */
private val fakeCaps = MemberCapabilities(
  canDownload = false,
  adMode = "",
  desktopPets = emptyList(),
  customThemeColors = false,
  maxOfflineCacheBatch = 0,
  offlineCacheQuota = 0,
  downloadDailyQuota = 0,
  cloudCacheCapable = false,
  cloudCacheTier1Backup = false,
)

/**
 * Free level with order 0, empty colour strings and gradient lists, and no benefits.
 */
private val fakeFreeLevel = MembershipLevel(
  levelId = "0",
  levelName = "普通用户",
  shortName = "",
  orderNo = 0,
  shortNameOnly = true,
  isSelected = true,
  colors = fakeTokens(
    brandDark = "",
    textPrimary = "",
    textSecondary = "",
    headerBg = "",
    buttonGradient = emptyList(),
    tableHeaderGradient = emptyList(),
    tierPremiumGradient = emptyList(),
  ),
  capabilities = fakeCaps,
  benefits = emptyList(),
)

/**
 * Its orderNo matches its numeric levelId, which places it between the free and gold levels.
 */
private val fakeBronzeLevel = MembershipLevel(
  levelId = "101",
  levelName = "青铜会员",
  shortName = "VIP",
  orderNo = 101,
  shortNameOnly = false,
  isSelected = true,
  colors = fakeTokens(
    brandDark = "#342f25",
    textPrimary = "#845307",
    textSecondary = "#a67833",
    headerBg = "#f2e5d1",
    buttonGradient = listOf("#ecca97", "#a67833"),
    tableHeaderGradient = listOf("#fcefd8", "#dab786"),
    tierPremiumGradient = listOf("#fcf1e5", "#ebdcc2"),
  ),
  capabilities = fakeCaps,
  benefits = listOf(
    fakeBenefit("noads", "免广告特权", "全站免广告"),
    fakeBenefit("resolution", "蓝光画质", "1080P"),
    fakeBenefit("download", "离线缓存", "100集"),
    fakeBenefit("service", "专属客服", "优先响应"),
  ),
)

/**
 * Repeats bronze's four benefit ids with different values and adds a fifth, so a table comparing
 * levels has rows that only gold fills.
 */
private val fakeGoldLevel = MembershipLevel(
  levelId = "103",
  levelName = "黄金会员",
  shortName = "SVIP",
  orderNo = 103,
  shortNameOnly = false,
  isSelected = true,
  colors = fakeTokens(
    brandDark = "#3a2410",
    textPrimary = "#8d4100",
    textSecondary = "#bb5400",
    headerBg = "#ffe7b8",
    buttonGradient = listOf("#e0a356", "#b35101"),
    tableHeaderGradient = listOf("#ffeec4", "#f0c275"),
    tierPremiumGradient = listOf("#fff0cd", "#ffdca3"),
  ),
  capabilities = fakeCaps,
  benefits = listOf(
    fakeBenefit("noads", "免广告特权", ""),
    fakeBenefit("resolution", "蓝光画质", "4K"),
    fakeBenefit("download", "离线缓存", "200集"),
    fakeBenefit("service", "专属客服", "专属通道"),
    fakeBenefit("birthday", "生日礼包", "专属福利"),
  ),
)

/**
 * The levels are listed in ascending orderNo: free, bronze, then gold.
 */
private val fakeCatalog = MembershipCatalog(
  version = 1,
  isOnce = true,
  levels = listOf(fakeFreeLevel, fakeBronzeLevel, fakeGoldLevel),
)

/**
 * Each group's levelId and id match a paid catalog level, and each holds a single plan whose
 * second field repeats that level id.
 */
private val fakeGroups = listOf(
  ExchangePlanGroup(
    levelId = "101",
    id = "101",
    levelName = "青铜会员",
    plans = listOf(ExchangePlan("b7", "101", 168f, 1500)),
  ),
  ExchangePlanGroup(
    levelId = "103",
    id = "103",
    levelName = "黄金会员",
    plans = listOf(ExchangePlan("g7", "103", 168f, 4000)),
  ),
)
