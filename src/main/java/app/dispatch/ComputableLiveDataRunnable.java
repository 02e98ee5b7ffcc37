/*
 * Runs one of two ComputableLiveData routines on a captured instance when the Runnable executes: a
 * for kind 0, b for any other kind.
 */
package app.dispatch;

import androidx.lifecycle.ComputableLiveData;

public final class ComputableLiveDataRunnable implements Runnable {
    public final int kind;
    public final ComputableLiveData data;

    public ComputableLiveDataRunnable(ComputableLiveData computableLiveData, int kind) {
        this.kind = kind;
        this.data = computableLiveData;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ComputableLiveData.a(data);
                return;
            default:
                ComputableLiveData.b(data);
                return;
        }
    }
}
