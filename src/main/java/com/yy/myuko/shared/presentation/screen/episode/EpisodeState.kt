package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackState
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * 播放页状态：[Active] 持有载入视频后的内容字段，
 * [Idle] 仅保留未载入视频时也需访问的共享字段（屏模式 / 弹幕 / PiP / 弹幕举报
 * / 自动播放 / 屏幕活跃 / 投屏 / 激励广告）。
 */
sealed interface EpisodeState {
    /**
     * Shared fields are declared on the interface so callers can read them without checking
     * whether a video has been loaded; both Idle and Active must override each one.
     */
    val screenMode: ScreenMode
    val danmaku: DanmakuState
    val pip: PipState
    val danmakuReport: DanmakuReportUiState
    /**
     * Both states default this to true, so auto-play is on unless something turns it off.
     */
    val isAutoPlayEnabled: Boolean
    /**
     * Both states default this to true, so a fresh state counts the screen as active until told
     * otherwise.
     */
    val isScreenActive: Boolean

    /**
     * Cast and rewarded-ad availability live here, not only on Active, so they can be known before
     * any video is loaded. Both default to false in each state.
     */
    val isCastAvailable: Boolean
    val isRewardedAdAvailable: Boolean

    /**
     * These three read straight through to the pip and danmaku sub-states rather than storing
     * copies, so they can never disagree with them.
     */
    val isInPictureInPictureMode: Boolean get() = pip.isInPictureInPictureMode
    val isPipSupported: Boolean get() = pip.isPipSupported
    val isDanmakuOn: Boolean get() = danmaku.isEnabled
    /**
     * Idle always reports false here, since only Active can carry a preload form; a null form also
     * counts as off, so preloading needs an explicit true.
     */
    val isPreloadEnabled: Boolean get() = (this as? Active)?.preloadForm?.isPreloadMode == true

    /** 尚未载入视频时的状态。 */
    data class Idle(
        override val screenMode: ScreenMode = ScreenMode.NarrowNormal,
        override val danmaku: DanmakuState = DanmakuState(),
        override val pip: PipState = PipState(),
        override val danmakuReport: DanmakuReportUiState = DanmakuReportUiState(),
        /** 默认开启自动连续播放。 */
        override val isAutoPlayEnabled: Boolean = true,
        /** 该实例是否处于活跃（前台可见）状态。 */
        override val isScreenActive: Boolean = true,
        override val isCastAvailable: Boolean = false,
        override val isRewardedAdAvailable: Boolean = false,
    ) : EpisodeState

    /** 已指定视频后的状态：持有详情、播放、推荐与广告等内容字段。 */
    data class Active(
        val videoId: String,
        override val screenMode: ScreenMode,
        override val danmaku: DanmakuState,
        override val pip: PipState,
        override val isAutoPlayEnabled: Boolean = true,
        override val isScreenActive: Boolean = true,
        val selectedTab: EpisodeTab = EpisodeTab.Detail,
        val videoDetail: VideoDetailState = VideoDetailState.Loading(videoId),
        /** 待消费的 styleTag 预热详情。 */
        val pendingStyleTagDetail: VideoDetailWithPlayers? = null,
        val playCatalog: PlayCatalogState = PlayCatalogState.Idle,
        val playback: PlaybackState = PlaybackState.Idle.empty,
        val recommendations: List<FilmUiModel> = emptyList(),
        /** 推荐列表是否已结算（稳定）。 */
        val recommendationsSettled: Boolean = false,
        val likeState: LikeUiState = LikeUiState(),
        val episodeItemLikeStates: Map<Int, EpisodeItemLikeUiState> = emptyMap(),
        val favoriteState: FavoriteUiState = FavoriteUiState(),
        val skip: SkipPlaybackState = SkipPlaybackState(),
        val initialEpisodeNum: Int? = null,
        val initialEpisodeName: String? = null,
        /** 初始目标线路的 playerCode。 */
        val initialPlayerCode: String? = null,
        val initialPlayPositionMs: Long? = null,
        val initialQuality: String? = null,
        val adGate: AdGatePhase = AdGatePhase.Idle,
        val pendingPlayRequest: Boolean = false,
        val playbackLoginRecovery: PlaybackLoginRecovery = PlaybackLoginRecovery.None(),
        /** 是否已自动切换过编码线路。 */
        val codecLineAutoSwitched: Boolean = false,
        /** 播放失败换线路的轮次状态。 */
        val errorLineRound: ErrorLineRound = ErrorLineRound.empty,
        val missingEpisodeOrigin: MissingEpisodeOrigin? = null,
        /** 加载世代计数。 */
        val loadEpoch: Int = 0,
        /** 是否正在下拉刷新影片详情。 */
        val isDetailPullRefreshing: Boolean = false,
        /** 刷新那一刻的播放目录快照。 */
        val playbackCatalogBeforeRefresh: PlayCatalogUiModel? = null,
        /** 已开始弹幕播放的会话 key。 */
        val danmakuPlaybackStartedSessionKey: String? = null,
        /** 弹幕举报卡片状态。 */
        override val danmakuReport: DanmakuReportUiState = DanmakuReportUiState(),
        /** 播放尝试代次。 */
        val playbackAttemptEpoch: Long = 0L,
        /** 投屏请求代次。 */
        val castRequestEpoch: Long = 0L,
        val pendingCastRequest: EpisodeCastRequest? = null,
        /** 当前投屏请求。 */
        val castRequest: EpisodeCastRequest? = null,
        /** 弹幕发送请求代次。 */
        val danmakuInputRequestEpoch: Long = 0L,
        val danmakuInputRequest: DanmakuInputRequest? = null,
        override val isCastAvailable: Boolean = false,
        override val isRewardedAdAvailable: Boolean = false,
        /** VIP 广告额度是否已用尽。 */
        val isVipAdQuotaExhausted: Boolean = false,
        /** 广告入口是否展示；null 表示尚未确定。 */
        val vipAdEntryVisible: Boolean? = null,
        /** VIP 广告额度是否已结算。 */
        val vipAdQuotaSettled: Boolean = false,
        /** VIP 广告额度获取是否失败。 */
        val vipAdQuotaLoadFailed: Boolean = false,
        /** 是否只展示单一画质。 */
        val showSingleQuality: Boolean = false,
        /** 当前系列路由使用的 videoId。 */
        val seriesRouteVideoId: String? = null,
    ) : EpisodeState {
        /** 插屏广告是否已就绪（adGate 为 Ready）。 */
        val interstitialReady: Boolean get() = adGate == AdGatePhase.Ready
    }
}
