/*
 * Captures a flag, a Function1 and an index into a Composer-taking lambda that calls one of three
 * composable contents. Each receives the captured values as flag, content, index, followed by the
 * Composer and changed flags.
 */
package app.dispatch;

/**
 * Function2 (Composer, changed flags) that calls the composable content selected by
 * {@code kind} with the captured flag, callback and index.
 */
public final class ReportActiveRestart implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final boolean flag;

    public final kotlin.jvm.functions.Function1 content;

    public final int index;

    /**
     * Parameters arrive as content, index, kind, flag, which is a different order from the one the
     * targets are called with.
     */
    public ReportActiveRestart(kotlin.jvm.functions.Function1 content,
            int index,
            int kind,
            boolean flag) {
        this.content = content;
        this.index = index;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object v0, Object v1) {
        // Kind 0 reaches EpisodeScreenKt, kind 1 reaches HomePageKt, and any other value reaches
        // VerticalDanmakuSettingsPanelKt. The second argument must be a boxed Integer.
        switch (this.kind) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt.episodeScreenContent(flag, content, (int) index, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 1:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.homePageContent(flag, content, (int) index, (androidx.compose.runtime.Composer) v0, (int) v1);
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt.danmakuSettingsContent(flag, content, (int) index, (androidx.compose.runtime.Composer) v0, (int) v1);
        }
    }
}
