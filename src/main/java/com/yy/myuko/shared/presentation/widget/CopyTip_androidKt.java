/*
 * Exposes the running device's Android API level as a boxed Integer.
 */
package com.yy.myuko.shared.presentation.widget;

import android.os.Build;

public final class CopyTip_androidKt {

    public static final java.lang.Integer platformAndroidSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
