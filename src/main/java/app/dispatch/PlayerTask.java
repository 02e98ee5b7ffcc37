/*
 * Defers one player call to a Runnable, carrying two ints taken at construction. run passes the
 * player and both ints to one of three static methods on the player's class, chosen by kind: 0, 1,
 * or any other value.
 */
package app.dispatch;

public final class PlayerTask implements Runnable {
    // Selects which player callback this instance forwards to.
    public final int kind;
    public final com.sigmob.sdk.videoplayer.j player;
    public final int first;
    public final int second;

    public PlayerTask(com.sigmob.sdk.videoplayer.j player, int i9, int i10, int i11) {
        this.kind = i11;
        this.player = player;
        this.first = i9;
        this.second = i10;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.sigmob.sdk.videoplayer.j.q(this.player, this.first, this.second);
                break;
            case 1:
                com.sigmob.sdk.videoplayer.j.k(this.player, this.first, this.second);
                break;
            default:
                com.sigmob.sdk.videoplayer.j.r(this.player, this.first, this.second);
                break;
        }
    }
}
