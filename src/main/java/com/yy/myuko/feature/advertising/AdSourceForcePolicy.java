package com.yy.myuko.feature.advertising;

public interface AdSourceForcePolicy {

    /**
     * channelId is the channel id parsed to an int; true removes that source.
     */
    boolean shouldFilterOut(String placementId, int channelId);

    boolean onLoadFinished(String placementId, boolean force);

}
