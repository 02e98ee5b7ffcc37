package com.yy.myuko.business.hotplug;

public final class BuildConfig {
}
