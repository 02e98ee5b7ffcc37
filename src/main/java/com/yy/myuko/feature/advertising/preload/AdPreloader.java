package com.yy.myuko.feature.advertising.preload;

/**
 * A pool of preloaded ads keyed by placement id; R is the placement request.
 */
public interface AdPreloader<R> {

    void preload(R request);

    boolean isReady(String placementId);

    void clear(String placementId);

    void clearAll();

}
