/*
 * Bridges the AdCacheConfig interface across a Function by turning each call into a SparseArray
 * message that carries an integer operation code and, for setters, one argument. A proxy built
 * around a Function turns each getter and setter it implements into such a message and passes it
 * to that Function. A proxy built around a real AdCacheConfig decodes messages in apply and runs
 * the matching method on that config. The two kinds are meant to pair: the caller-side instance
 * forwards to the callee-side instance's apply. Each getter then casts the returned Object back to
 * its own type, so codes and boxed types must agree on both sides.
 */
package com.lorradex.cacheconfig;

import android.util.SparseArray;

import com.lorradex.annotation.ATSKeep;

import java.util.function.Function;

import org.json.JSONObject;

import app.dispatch.AdUtils;

// Calls are passed as a SparseArray: key 0 holds the operation code, key 1 the argument.
@ATSKeep
public class AdCacheConfigProxy implements AdCacheConfig ,Function {
    /**
     * Target of every interface method, set only by the Function constructor, so those methods
     * work only on an instance built that way.
     */
    public Function function;
    /**
     * Real configuration that apply dispatches to, set only by the AdCacheConfig constructor.
     */
    public AdCacheConfig config;

    /**
     * Callee side: only apply is usable on this instance, because function stays null.
     */
    public AdCacheConfigProxy(AdCacheConfig config){
        this.config = config;
    }

    /**
     * Caller side: every interface method builds a message and hands it to function, while apply
     * would fail here because config stays null.
     */
    public AdCacheConfigProxy(Function function) {
        this.function = function;
    }

    @Override
    public void setEndcard(String endcard) {
        SparseArray sparseArray = new SparseArray();
        // 25 is the code that apply decodes as setEndcard, reading the string back from key 1.
        AdUtils.putSparseIntString(25, sparseArray, 0, 1, endcard);
        function.apply(sparseArray);
    }

    @Override
    public void setCover_height(int coverHeight) {
        SparseArray sparseArray = new SparseArray();
        // 4 is the code apply decodes as setCover_height, and its case unboxes key 1 with an int
        // cast, so the value must arrive there as an Integer.
        AdUtils.putSparseInts(4, sparseArray, 0, coverHeight, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setPlayableZipUrl(String playableZipUrl) {
        SparseArray map = new SparseArray();
        AdUtils.putSparseIntString(27,map, 0, 1, playableZipUrl);
        function.apply(map);
    }

    @Override
    public void setCover_url(String cover_url) {
        SparseArray map = new SparseArray();
        AdUtils.putSparseIntString(21,map, 0, 1, cover_url);
        function.apply(map);
    }

    @Override
    public void setCover_width(int coverWidth) {
        SparseArray sparseArray = new SparseArray();
        // 6 is decoded by apply as setCover_width, and code 5 reads the value back.
        AdUtils.putSparseInts(6, sparseArray, 0, coverWidth, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setVideo_url(String video_url) {
        SparseArray map = new SparseArray();
        AdUtils.putSparseIntString(23,map, 0, 1, video_url);
        function.apply(map);
    }

    @Override
    public void setResolution(String resolution) {
        SparseArray map = new SparseArray();
        AdUtils.putSparseIntString(18,map, 0, 1, resolution);
        function.apply(map);
    }

    @Override
    public void setVideoPreloadSize(int videoPreloadSize) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(31, sparseArray, 0, videoPreloadSize, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setFileHash(String fileHash) {
        SparseArray map = new SparseArray();
        AdUtils.putSparseIntString(29,map, 0, 1, fileHash);
        function.apply(map);
    }

    @Override
    public void setEndcardRender(int endcardRender) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(8, sparseArray, 0, endcardRender, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setRewardVideoCachedType(int rewardVideoCachedType) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(33, sparseArray, 0, rewardVideoCachedType, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setFallbackEndCardJudge(int fallbackEndCardJudge) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(2, sparseArray, 0, fallbackEndCardJudge, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setPlayableLoadingShow(int playableLoadingShow) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(38, sparseArray, 0, playableLoadingShow, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setPlayableLoadingHide(int playableLoadingHide) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(40, sparseArray, 0, playableLoadingHide, 1);
        function.apply(sparseArray);
    }

    @Override
    public void setExecuteCachedType(int executeCachedType) {
        SparseArray sparseArray = new SparseArray();
        AdUtils.putSparseInts(35, sparseArray, 0, executeCachedType, 1);
        function.apply(sparseArray);
    }

    @Override
    public Object apply(Object obj) {
        // The cast fails for anything but a SparseArray, and unboxing key 0 with the int cast
        // throws NullPointerException if no code was stored there.
        SparseArray sparseArray = (SparseArray) obj;
        // Codes mostly pair up as reader then writer (1 reads and 2 writes the fallback end-card
        // judge), but not all: 19, 36, 41 and 42 only read, and 43 writes while 44 reads the
        // replay time.
        switch ((int) sparseArray.get(0)){
            case 1:
                return config.getFallbackEndCardJudge();
            case 2:
                // Setter cases cast key 1 straight to a primitive, which unboxes only the matching
                // wrapper: an Integer under key 1 works here, while a Long would throw
                // ClassCastException.
                int fallbackEndCardJudge = (int)sparseArray.get(1);
                config.setFallbackEndCardJudge(fallbackEndCardJudge);
                break;
            case 3:
                return config.getCover_height();
            case 4:
                int coverHeight = (int)sparseArray.get(1);
                config.setCover_height(coverHeight);
                break;
            case 5:
                return config.getCover_width();
            case 6:
                int coverWidth = (int)sparseArray.get(1);
                config.setCover_width(coverWidth);
                break;
            case 7:
                return config.getEndcardRender();
            case 8:
                int endcardRender = (int)sparseArray.get(1);
                config.setEndcardRender(endcardRender);
                break;
            case 9:
                return config.getSize();
            case 10:
                // Needs a Long in key 1; setSize below autoboxes its long argument into one,
                // whereas a boxed Integer such as 5 would fail this cast.
                long size = (long) sparseArray.get(1);
                config.setSize(size);
                break;
            case 11:
                return config.getVideo_duration();
            case 12:
                // The double cast accepts only a Double, so a caller must store 2.0 rather than
                // the Integer 2.
                Double videoDuration = (double) sparseArray.get(1);
                config.setVideo_duration(videoDuration);
                break;
            case 13:
                return config.getStart();
            case 14:
                Double start = (double) sparseArray.get(1);
                config.setStart(start);
                break;
            case 15:
                return config.getPlay_speed_ratio();
            case 16:
                Float play_speed_ratio = (float) sparseArray.get(1);
                config.setPlay_speed_ratio(play_speed_ratio);
                break;
            case 17:
                return config.getResolution();
            case 18:
                String resolution = (String) sparseArray.get(1);
                config.setResolution(resolution);
                break;
            case 19:
                // Passes on whatever array the config returns, which getWidthAndHeight on the
                // caller side casts back to int[].
                return config.getWidthAndHeight();
            case 20:
                return config.getCover_url();
            case 21:
                String cover_url = (String) sparseArray.get(1);
                config.setCover_url(cover_url);
                break;
            case 22:
                return config.getVideo_url();
            case 23:
                String video_url = (String) sparseArray.get(1);
                config.setVideo_url(video_url);
                break;
            case 24:
                return config.getEndcard();
            case 25:
                String endcard = (String) sparseArray.get(1);
                config.setEndcard(endcard);
                break;
            case 26:
                return config.getPlayableZipUrl();
            case 27:
                String playableZipUrl = (String) sparseArray.get(1);
                config.setPlayableZipUrl(playableZipUrl);
                break;
            case 28:
                return config.getFileHash();
            case 29:
                String fileHash = (String) sparseArray.get(1);
                config.setFileHash(fileHash);
                break;
            case 30:
                return config.getVideoPreloadSize();
            case 31:
                int videoPreloadSize = (int)sparseArray.get(1);
                config.setVideoPreloadSize(videoPreloadSize);
                break;
            case 32:
                return config.getRewardVideoCachedType();
            case 33:
                int rewardVideoCachedType = (int) sparseArray.get(1);
                config.setRewardVideoCachedType(rewardVideoCachedType);
                break;
            case 34:
                return config.getExecuteCachedType();
            case 35:
                int executeCachedType = (int) sparseArray.get(1);
                config.setExecuteCachedType(executeCachedType);
                break;
            case 36:
                // Hands back the config's JSONObject, which toJsonObj on the caller side casts
                // back.
                return config.toJsonObj();
            case 37:
                return config.getPlayableLoadingShow();
            case 38:
                int playableLoadingShow = (int) sparseArray.get(1);
                config.setPlayableLoadingShow(playableLoadingShow);
                break;
            case 39:
                return config.getPlayableLoadingHide();
            case 40:
                int playableLoadingHide = (int) sparseArray.get(1);
                config.setPlayableLoadingHide(playableLoadingHide);
                break;
            case 41:
                return config.isExecCallbackWhenFail();
            case 42:
                return config.isCacheAllVideo();
            case 43:
                int replayTime = (int) sparseArray.get(1);
                config.setReplayTime(replayTime);
                break;
            case 44:
                return config.getReplayTime();
        }
        // Reached after every setter case and for any code outside 1 to 44, so the caller gets
        // null; a getter that unboxes it, such as getCover_height, would then throw
        // NullPointerException.
        return null;
    }

    @Override
    public int getFallbackEndCardJudge() {

        SparseArray map = new SparseArray();
        // Code 1 with no argument: apply returns config.getFallbackEndCardJudge() boxed as an
        // Integer, which the cast below unboxes, so a stored 3 comes back as 3.
        map.put(0, 1);
        return (int) function.apply(map);
    }

    @Override
    public int getCover_height() {
        SparseArray map = new SparseArray();
        map.put(0, 3);
        return (int) function.apply(map);
    }

    @Override
    public String getPlayableZipUrl() {
        SparseArray map = new SparseArray();
        map.put(0, 26);
        return (String) function.apply(map);
    }

    @Override
    public String getCover_url() {
        SparseArray map = new SparseArray();
        map.put(0, 20);
        return (String) function.apply(map);
    }

    @Override
    public int getCover_width() {
        SparseArray map = new SparseArray();
        map.put(0, 5);
        return (int) function.apply(map);
    }

    @Override
    public int[] getWidthAndHeight() {
        SparseArray map = new SparseArray();
        map.put(0, 19);
        return (int[]) function.apply(map);
    }

    @Override
    public long getSize() {
        SparseArray map = new SparseArray();
        map.put(0, 9);
        // The result must be a Long, which case 9 in apply produces by boxing the long that
        // getSize returns.
        return (long) function.apply(map);
    }

    @Override
    public void setSize(long size) {
        SparseArray map = new SparseArray();
        map.put(0, 10);
        // The long size is autoboxed to a Long, the exact type that case 10 in apply unboxes.
        map.put(1, size);
        function.apply(map);
    }

    @Override
    public double getVideo_duration() {
        SparseArray map = new SparseArray();
        map.put(0, 11);
        return (double) function.apply(map);
    }

    @Override
    public void setVideo_duration(double video_duration) {
        SparseArray map = new SparseArray();
        map.put(0, 12);
        // Autoboxed to a Double, matching the double cast in case 12.
        map.put(1, video_duration);
        function.apply(map);
    }

    @Override
    public double getStart() {
        SparseArray map = new SparseArray();
        map.put(0, 13);
        return (double) function.apply(map);
    }

    @Override
    public void setStart(double start) {
        SparseArray map = new SparseArray();
        map.put(0, 14);
        map.put(1, start);
        function.apply(map);
    }

    @Override
    public String getVideo_url() {
        SparseArray map = new SparseArray();
        map.put(0, 22);
        return (String) function.apply(map);
    }

    @Override
    public String getEndcard() {
        SparseArray map = new SparseArray();
        map.put(0, 24);
        return (String) function.apply(map);
    }

    @Override
    public float getPlay_speed_ratio() {
        SparseArray map = new SparseArray();
        map.put(0, 15);
        return (float) function.apply(map);
    }

    @Override
    public void setPlay_speed_ratio(float play_speed_ratio) {
        SparseArray map = new SparseArray();
        map.put(0, 16);
        // Autoboxed to a Float for the float cast in case 16.
        map.put(1, play_speed_ratio);
        function.apply(map);
    }

    @Override
    public String getResolution() {
        SparseArray map = new SparseArray();
        map.put(0, 17);
        return (String) function.apply(map);
    }

    @Override
    public int getVideoPreloadSize() {
        SparseArray map = new SparseArray();
        map.put(0, 30);
        return (int) function.apply(map);
    }

    @Override
    public String getFileHash() {
        SparseArray map = new SparseArray();
        map.put(0, 28);
        return (String) function.apply(map);
    }

    @Override
    public int getEndcardRender() {
        SparseArray map = new SparseArray();
        map.put(0, 7);
        return (int) function.apply(map);
    }

    @Override
    public int getRewardVideoCachedType() {
        SparseArray map = new SparseArray();
        map.put(0, 32);
        return (int) function.apply(map);
    }

    @Override
    public int getPlayableLoadingShow() {
        SparseArray map = new SparseArray();
        map.put(0, 37);
        return (int) function.apply(map);
    }

    @Override
    public int getPlayableLoadingHide() {
        SparseArray map = new SparseArray();
        map.put(0, 39);
        return (int) function.apply(map);
    }

    @Override
    public boolean isExecCallbackWhenFail() {
        SparseArray map = new SparseArray();
        map.put(0, 41);
        // Unboxing a null result here throws, so the receiving apply must know code 41.
        return (boolean) function.apply(map);
    }

    @Override
    public int getExecuteCachedType() {
        SparseArray map = new SparseArray();
        map.put(0, 34);
        return (int) function.apply(map);
    }

    @Override
    public boolean isCacheAllVideo() {
        SparseArray map = new SparseArray();
        map.put(0, 42);
        return (boolean) function.apply(map);
    }

    @Override
    public int getReplayTime() {
        SparseArray map = new SparseArray();
        map.put(0, 44);
        return (int) function.apply(map);
    }

    @Override
    public void setReplayTime(int replayTime) {
        SparseArray sparseArray = new SparseArray();
        // Unlike most pairs, the setter's code is the lower one here, and 44 reads the value back.
        AdUtils.putSparseInts(43, sparseArray, 0, replayTime, 1);
        function.apply(sparseArray);
    }

    @Override
    public JSONObject toJsonObj() {
        SparseArray map = new SparseArray();
        map.put(0, 36);
        // Code 36 returns the config's JSON form; a null from apply passes through this cast
        // unchanged.
        return (JSONObject) function.apply(map);
    }

}
