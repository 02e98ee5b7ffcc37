package com.yy.myuko.shared.presentation.screen.splash

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.splash.model.SplashDataContent
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.GuidePic1
import com.yy.myuko.shared.presentation.res.icon.GuideTitle1
import com.yy.myuko.shared.presentation.res.icon.GuideTitle3
import com.yy.myuko.shared.presentation.res.icon.GuideTitle4
import com.yy.myuko.shared.presentation.res.icon.Splash

/** 新用户引导的一页。 */
@Immutable
data class GuidePage(val content: SplashMedia)

/** 本地内置（零网络）的开屏配置。 */
class DefaultSplashConfigProvider {
    /** 老用户兜底开屏：默认底板 + App 图标。 */
    fun existingUserSplash(): SplashConfig.ExistingUserSplash =
        SplashConfig.ExistingUserSplash(content = SplashMedia.Default(isBootPage = true, pic = AppIcons.Splash()))

    /** 首次启动的新用户引导。 */
    fun newUserGuide(): SplashConfig.NewUserGuide = SplashConfig.NewUserGuide(
        pages = listOf(AppIcons.GuideTitle1(), AppIcons.GuideTitle3(), AppIcons.GuideTitle4()).map { title ->
            GuidePage(SplashMedia.Default(isBootPage = false, title = title, pic = AppIcons.GuidePic1))
        },
    )
}

/** 远程图片走异步加载；只有本地资源的图片同步绘制。 */
fun SplashMedia.Image.loadsAsyncImage(): Boolean = res == null && url.isNotBlank()

/** 老用户闪屏且素材为异步图片时，首帧要等图片真正显示。 */
fun waitsForSplashImage(config: SplashConfig): Boolean =
    config is SplashConfig.ExistingUserSplash &&
        (config.content as? SplashMedia.Image)?.loadsAsyncImage() == true

/** 开屏缓存内容 → 老用户闪屏配置：有视频用视频，否则用图片；时长按秒换算。 */
fun SplashDataContent.toExistingUserSplashConfig(): SplashConfig.ExistingUserSplash =
    SplashConfig.ExistingUserSplash(
        content = if (videoUrl.isNotBlank()) SplashMedia.Video(videoUrl) else SplashMedia.Image(imageUrl),
        durationMillis = durationSeconds * 1000L,
        skipEnabled = skipEnabled,
    )

/** 套用开屏记录的时长（秒）与跳过开关，素材不变。 */
fun SplashConfig.ExistingUserSplash.withRecordedTiming(
    durationSeconds: Int,
    skipEnabled: Boolean,
): SplashConfig.ExistingUserSplash = copy(durationMillis = durationSeconds * 1000L, skipEnabled = skipEnabled)
