/*
 * Holds three mutable boolean flags, all false at construction, recording whether a loader was
 * shown and whether a log entry and a preview log entry were made. Callers read and set them
 * through plain accessors, with no reset or synchronization.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget;

final class BodyShownPerfMark {
    private boolean loaderShown;
    private boolean logged;
    private boolean previewLogged;

    public BodyShownPerfMark() {}

    public final boolean getLoaderShown() {
        return loaderShown;
    }

    public final boolean getLogged() {
        return logged;
    }

    public final boolean getPreviewLogged() {
        return previewLogged;
    }

    public final void setLoaderShown(boolean loaderShown) {
        this.loaderShown = loaderShown;
    }

    public final void setLogged(boolean logged) {
        this.logged = logged;
    }

    public final void setPreviewLogged(boolean previewLogged) {
        this.previewLogged = previewLogged;
    }
}
