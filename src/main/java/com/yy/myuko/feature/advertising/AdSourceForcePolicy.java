package com.yy.myuko.feature.advertising;

public interface AdSourceForcePolicy {

    /**
     * currentPrId is the channel id parsed to an int; true removes that source.
     */
    boolean shouldFilterOut(String placementId, int currentPrId);

    boolean onLoadFinished(String placementId, boolean force);

}
