/*
 * Runs one of four operations on a captured Material SearchView as a Runnable, chosen by mode.
 */
package app.dispatch;

import com.google.android.material.search.SearchView;

/** {@code Runnable.run()} forwarder for {@link SearchView} one-receiver tasks. */
public final class SearchViewTask implements Runnable {

    public final int mode;
    public final SearchView view;

    public SearchViewTask(SearchView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        // Modes 1 and 3 call public view methods, and 0 and 2 go through static helpers on the
        // view class. Any value above 2 or below 0 requests focus and shows the keyboard if
        // needed.
        switch (mode) {
            case 0:
                SearchView.e(view);
                return;
            case 1:
                view.show();
                return;
            case 2:
                SearchView.d(view);
                return;
            default:
                view.requestFocusAndShowKeyboardIfNeeded();
        }
    }
}
