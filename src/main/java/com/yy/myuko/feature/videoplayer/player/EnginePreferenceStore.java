/*
 * Loads and saves one string token; where it is stored is left to implementers.
 */
package com.yy.myuko.feature.videoplayer.player;

public interface EnginePreferenceStore {
    public String loadToken();

    public void saveToken(String token);
}
