/*
 * Forwards each extra value received through onAddExtra to a static method of q, together with the
 * tag and file captured at construction.
 */
package app.dispatch;

import java.io.File;

public final class FileExtraListener implements com.sigmob.sdk.base.common.ae.a {
    public final int selector;
    public final String tag;
    public final File file;

    /**
     * The constructor takes the file before the tag, while both targets receive the tag first.
     */
    public FileExtraListener(File file, String tag, int selector) {
        this.selector = selector;
        this.tag = tag;
        this.file = file;
    }

    @Override
    public final void onAddExtra(Object extra) {
        // Selector 0 calls i; every other value calls h, with the same three arguments in the same
        // order.
        switch (selector) {
            case 0: com.sigmob.sdk.base.common.q.i(tag, file, extra); return;
            default: com.sigmob.sdk.base.common.q.h(tag, file, extra); return;
        }
    }
}
