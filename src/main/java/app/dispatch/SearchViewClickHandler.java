/*
 * Click listener tied to one SearchView. Each click forwards that SearchView and the clicked View
 * to one of three static SearchView helpers, chosen by kind. Kinds 0 and 1 have their own helpers,
 * and 2 and every other value go to j.
 */
package app.dispatch;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * The SearchView every click is forwarded to. It is fixed at construction, so the listener
     * always acts on the same search view.
     */
    public final SearchView searchView;

    public SearchViewClickHandler(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SearchView.f(this.searchView, view);
                return;
            case 1:
                SearchView.a(this.searchView, view);
                return;
            default:
                SearchView.j(this.searchView, view);
                return;
        }
    }
}
