/*
 * Supplies the shared build configuration on Android, always from
 * MyukoBuildConfigAndroid.INSTANCE.
 */
package com.yy.myuko.core.platform

internal val currentMyukoBuildConfigImpl: MyukoBuildConfig get() = MyukoBuildConfigAndroid.INSTANCE
