/*
 * Routes one kind of host event per instance to a FragmentManager. The selector fixed at
 * construction picks which of four static FragmentManager calls accept makes. Each call takes the
 * stored manager and the event cast to that call's type.
 */
package app.dispatch;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

/**
 * Consumer implementations that forward configuration, trim-memory level,
 * multi-window and picture-in-picture changes to a captured FragmentManager.
 */
public final class FragmentManagerConsumer implements Consumer {

    public final int selector;
    public final FragmentManager fragmentManager;

    public FragmentManagerConsumer(FragmentManager fragmentManager, int selector) {
        this.selector = selector;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void accept(Object o) {
        // Selector 0 expects a Configuration, 1 an Integer and 2 a MultiWindowModeChangedInfo. Any
        // other selector treats the value as a PictureInPictureModeChangedInfo, so a wrong pairing
        // throws ClassCastException.
        switch (selector) {
            case 0:
                FragmentManager.e(fragmentManager, (Configuration) o);
                break;
            case 1:
                FragmentManager.a(fragmentManager, (Integer) o);
                break;
            case 2:
                FragmentManager.d(fragmentManager, (MultiWindowModeChangedInfo) o);
                break;
            default:
                FragmentManager.c(fragmentManager, (PictureInPictureModeChangedInfo) o);
                break;
        }
    }
}
