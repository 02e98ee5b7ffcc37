// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.cacheconfig;

import org.json.JSONObject;

/** The SDK's per-ad cache settings, as AdCacheConfigProxy forwards them. */
public interface AdCacheConfig {
    int getFallbackEndCardJudge();
    void setFallbackEndCardJudge(int fallbackEndCardJudge);
    int getCover_height();
    void setCover_height(int coverHeight);
    int getCover_width();
    void setCover_width(int coverWidth);
    int getEndcardRender();
    void setEndcardRender(int endcardRender);
    long getSize();
    void setSize(long size);
    double getVideo_duration();
    void setVideo_duration(double videoDuration);
    double getStart();
    void setStart(double start);
    float getPlay_speed_ratio();
    void setPlay_speed_ratio(float playSpeedRatio);
    String getResolution();
    void setResolution(String resolution);
    int[] getWidthAndHeight();
    String getCover_url();
    void setCover_url(String coverUrl);
    String getVideo_url();
    void setVideo_url(String videoUrl);
    String getEndcard();
    void setEndcard(String endcard);
    String getPlayableZipUrl();
    void setPlayableZipUrl(String playableZipUrl);
    String getFileHash();
    void setFileHash(String fileHash);
    int getVideoPreloadSize();
    void setVideoPreloadSize(int videoPreloadSize);
    int getRewardVideoCachedType();
    void setRewardVideoCachedType(int rewardVideoCachedType);
    int getExecuteCachedType();
    void setExecuteCachedType(int executeCachedType);
    JSONObject toJsonObj();
    int getPlayableLoadingShow();
    void setPlayableLoadingShow(int playableLoadingShow);
    int getPlayableLoadingHide();
    void setPlayableLoadingHide(int playableLoadingHide);
    boolean isExecCallbackWhenFail();
    boolean isCacheAllVideo();
    int getReplayTime();
    void setReplayTime(int replayTime);
}
