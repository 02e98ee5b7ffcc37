/*
 * Renders a declarative page for one pageId. It reads the page templates held by the skins manager
 * and resolves the entry for this id into either a ready layout tree or an unavailable state, then
 * draws it under a navigation bar. Actions raised inside the layout travel through one
 * EventRouter, whose global bus is forwarded to the caller's TemplateActionHost. Login state and
 * membership feed a condition context that is provided to the layout so components can show or
 * hide themselves. An unusable template gets a centred fallback text plus a throttled toast.
 */
package com.yy.myuko.shared.presentation.screen.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.business.skins.ui.LocalSkinsManager
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.dynamiclayout.DynamicLayout
import com.yy.myuko.feature.dynamiclayout.condition.LocalConditionContext
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.shared.data.app.ClientBuildInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.dynamic.templateClientVersion
import com.yy.myuko.shared.presentation.widget.dynamic.templateConditionContext
import com.yy.myuko.shared.presentation.widget.dynamic.templatePlatformName
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionHost
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateHintThrottle
import org.koin.mp.KoinPlatform

/**
 * 声明式页 Screen。
 *
 * 按 pageId 取模板页并渲染；模板不可用 → 统一「内容暂不可用」兜底 + Toaster 提示（经 TemplateHintThrottle 节流）。
 */
@Composable
fun TemplatePageScreen(
  pageId: String,
  actionHost: TemplateActionHost,
  onBack: () -> Unit,
) {
  // Collecting the template map as lifecycle-aware state means a template update recomposes this
  // screen and can re-resolve the content.
  val pageTemplates by LocalSkinsManager.current.pageTemplates.collectAsStateWithLifecycle()
  val template = pageTemplates[pageId]
  val content =
    remember(pageId, template) {
      // Keyed on pageId and template, so resolution reruns only when the id changes or the map
      // yields a different template for it, not on every recomposition.
      resolveTemplatePage(pageId, template, ClientBuildInfo.baseCapability)
    }
  // 共享 EventRouter：全局 Bus 事件 → actionHost。
  val router = remember { EventRouter() }
  // Collection lasts while this screen stays composed; a new actionHost cancels the old collector
  // and restarts it on the same remembered router.
  LaunchedEffect(router, actionHost) {
    router.globalBus.collectAllOf { event -> actionHost.handle(event) }
  }
  // 注入可见性条件上下文（登录态/会员态/platform/clientVersion），使模板组件按 visibleIf 显隐。
  val authRepository = remember { KoinPlatform.getKoin().get<AuthRepository>() }
  val loginState by authRepository.loginState.collectAsStateWithLifecycle()
  // 订阅会员态：会员变化后条件上下文随之重建。
  val membership = rememberCurrentMembership()
  // Rebuilt only when login state or membership changes; platform and version are read again at
  // each rebuild.
  val conditionContext =
    remember(loginState, membership) {
      templateConditionContext(
        login = loginState,
        membership = membership,
        currentPlatform = templatePlatformName(currentPlatform()),
        clientVersion = templateClientVersion(ClientBuildInfo.versionCode),
      )
    }
  Column(
    modifier =
      Modifier
        .fillMaxSize()
        .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    NavBar("", onBack)
    when (content) {
      is TemplatePageContent.Ready ->
        CompositionLocalProvider(LocalConditionContext provides conditionContext) {
          // This is the same router drained into actionHost above, which is how actions fired by
          // layout components reach the host.
          DynamicLayout(
            root = content.root,
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            registry = templatePageComponentRegistry,
            actionRouter = router,
          )
        }
      is TemplatePageContent.Unavailable -> {
        val toaster = LocalToaster.current
        // Keyed on pageId so the toast is attempted once per page entry rather than on every
        // recomposition, and the shared throttle still decides, per reason string, whether it
        // actually appears.
        LaunchedEffect(pageId) {
          val reason = "内容暂不可用"
          if (TemplateHintThrottle.shared.shouldShow(reason)) toaster.show(reason)
        }
        Box(
          modifier = Modifier.fillMaxSize(),
          contentAlignment = Alignment.Center,
        ) {
          Text(
            text = "内容暂不可用",
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
          )
        }
      }
    }
  }
}
