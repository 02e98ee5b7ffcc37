/*
 * Runs one of three cast operations on a captured DLNA caster with a captured URL, so the call can
 * be scheduled as a Runnable.
 */
package app.dispatch;

import com.garlenex.player.cast.DlnaCaster;

/** {@code Runnable.run()} over {@link DlnaCaster} one-{@link String} tasks. */
public final class DlnaCastTask implements Runnable {

    public final int mode;
    public final DlnaCaster caster;
    public final String url;

    public DlnaCastTask(DlnaCaster caster, String url, int mode) {
        this.mode = mode;
        this.caster = caster;
        this.url = url;
    }

    @Override
    public void run() {
        // 0 plays, 1 queues and any other value starts the URL.
        switch (mode) {
            case 0:
                DlnaCaster.playUrl(caster, url);
                return;
            case 1:
                DlnaCaster.queueUrl(caster, url);
                return;
            default:
                DlnaCaster.startUrl(caster, url);
        }
    }
}
