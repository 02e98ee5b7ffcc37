/*
 * Builds no recomposer itself and returns whatever the companion's a produces for the given view,
 * adding no logic of its own.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.runtime.Recomposer;
import androidx.compose.ui.platform.WindowRecomposerFactory;

/** WindowRecomposerFactory that returns {@code WindowRecomposerFactory.Companion.a(view)}. */
public final class ViewRecomposerFactory implements WindowRecomposerFactory {
    @Override
    public Recomposer createRecomposer(View view) {
        return WindowRecomposerFactory.Companion.a(view);
    }
}
