/*
 * Captures a player, a boolean, a Modifier and two int flag words, and when called with a Composer
 * and an Integer forwards all seven to VideoPlayer_androidKt.m for id 0 or VideoPlayer_androidKt.i
 * for any other id.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;

import kotlin.jvm.functions.Function2;

// 按 method_id 分发到对应的函数
public final class VideoPlayerLambda implements Function2 {
    public final int method_id;
    public final int changedFlags;
    public final int defaultFlags;
    public final Modifier Modifier;
    public final MyukoGarlenexMediampPlayer MyukoGarlenexMediampPlayer;
    public final boolean flag;

    /**
     * Arguments before method_id follow the order invoke forwards them in: player, flag, Modifier,
     * changedFlags, defaultFlags; method_id only picks between the two targets.
     */
    public VideoPlayerLambda(MyukoGarlenexMediampPlayer MyukoGarlenexMediampPlayer, boolean flag, Modifier Modifier, int changedFlags, int defaultFlags, int method_id) {
        this.method_id = method_id;
        this.MyukoGarlenexMediampPlayer = MyukoGarlenexMediampPlayer;
        this.flag = flag;
        this.Modifier = Modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (method_id) {
            case 0:
                return VideoPlayer_androidKt.m(MyukoGarlenexMediampPlayer, flag, Modifier, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
            default:
                return VideoPlayer_androidKt.i(MyukoGarlenexMediampPlayer, flag, Modifier, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
        }
    }
}
