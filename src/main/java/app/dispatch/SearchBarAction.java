/*
 * Defers one of four static search-bar calls until invoked, each given the captured SearchBarState
 * and then the CoroutineScope. The two-argument constructor fixes kind 0, which calls
 * SearchBarDefaults.a. The three-argument constructor takes kind explicitly: 1 calls
 * SearchBarKt.i, 2 calls SearchBarKt.r, and any other value calls SearchBarKt.u.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SearchBarAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final SearchBarState state;

    public SearchBarAction(final SearchBarState state, final CoroutineScope scope) {
        this.kind = 0;
        this.state = state;
        this.scope = scope;
    }

    /**
     * Parameter order is scope then state, the reverse of the other constructor, yet the call
     * order in invoke stays state then scope.
     */
    public SearchBarAction(final CoroutineScope scope, final SearchBarState state, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return SearchBarKt.u(this.state, this.scope);
            }
            case 2: {
                return SearchBarKt.r(this.state, this.scope);
            }
            case 1: {
                return SearchBarKt.i(this.state, this.scope);
            }
            case 0: {
                return SearchBarDefaults.a(this.state, this.scope);
            }
        }
    }
}
