package com.yy.myuko.core.system.lifecycle;

/**
 * Marker interface for the host activity.
 */
public interface AppHostActivity {
}
