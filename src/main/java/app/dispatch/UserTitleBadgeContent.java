/*
 * Stores the arguments of a user-title badge call so it can be run again as a function of a
 * Composer and an Integer. The kind passed in selects the first UserTitleBadgesKt member for 0 and
 * the second for any other value, both receiving the same captured values in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import coil3.ImageLoader;

import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinStyle;
import com.yy.myuko.shared.domain.user.model.UserTitle;
import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;

import kotlin.jvm.functions.Function2;

public final class UserTitleBadgeContent implements Function2 {

    public final UserTitle title;
    public final BubbleSkinStyle style;
    public final ImageLoader imageLoader;
    /**
     * Forwarded exactly as given; it is not checked or clamped here.
     */
    public final float scale;
    public final Modifier modifier;
    public final Function2 content;
    public final int changed;
    public final int changed1;
    public final int kind;

    public UserTitleBadgeContent(UserTitle title, BubbleSkinStyle style, ImageLoader imageLoader, float scale, Modifier modifier, Function2 content, int changed, int changed1, int kind) {
        this.kind = kind;
        this.title = title;
        this.style = style;
        this.imageLoader = imageLoader;
        this.scale = scale;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg) {
        // Casting firstArg and secondArg is the only work done before the call.
        switch (kind) {
            case 0:
                return UserTitleBadgesKt.firstUserTitleBadgeRestart(title, style, imageLoader, scale, modifier, content, changed, changed1, (Composer) firstArg, (Integer) secondArg);
            default:
                return UserTitleBadgesKt.secondUserTitleBadgeRestart(title,style,imageLoader,scale,modifier,content,changed,changed1, (Composer) firstArg, (Integer) secondArg);
        }
    }
}
