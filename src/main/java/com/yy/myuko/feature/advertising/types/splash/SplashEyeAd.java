/*
 * Marker interface for splash eye ads; it declares no members.
 */
package com.yy.myuko.feature.advertising.types.splash;

public interface SplashEyeAd {}
