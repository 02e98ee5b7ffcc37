/*
 * Runnable that runs one of four player or prefetch tasks on two captured objects, picked by kind,
 * so the work can be handed to anything that accepts a Runnable.
 */
package com.yy.myuko.feature.videoplayer.player;

public final class TaskRunnable implements Runnable {
    /**
     * 0 publishes a prepared switch gateway on the player; 1 runs a trickle-watch check on a
     * gateway; 2 runs a direct race task; any other value runs a prefetch attempt task.
     */
    public final int kind;
    /**
     * first and second must match the types the chosen branch casts to, otherwise run throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public TaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MyukoGarlenexMediampPlayer.publishPreparedSwitchGateway((MyukoGarlenexMediampPlayer) this.first, (MyukoGarlenexMediampPlayer.PreparedSwitchGateway) this.second);
                break;
            case 1:
                GarlenexPlaybackGateway.TrickleWatch.check((GarlenexPlaybackGateway.TrickleWatch) this.first, (GarlenexPlaybackGateway) this.second);
                break;
            case 2:
                GarlenexRangePrefetcher.runRaceTask((GarlenexRangePrefetcher) this.first, (GarlenexRangePrefetcher.DirectRace) this.second);
                break;
            default:
                GarlenexRangePrefetcher.runAttemptTask((GarlenexRangePrefetcher) this.first, (GarlenexRangePrefetcher.Attempt) this.second);
                break;
        }
    }
}
