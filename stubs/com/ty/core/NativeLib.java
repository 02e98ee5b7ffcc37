/*
 * Stand-in for the native security library behind the XXPlayer service (its .so is not in the
 * tree). It loads nothing and detects nothing: each probe answers "not found" (false), and the
 * signature check answers 0 (not checked).
 */
package com.ty.core;

import android.content.Context;

public class NativeLib {
    private int pid;

    public void init(Context context, int pid) {
        this.pid = pid;
    }

    public int play(Context context, int machineCode) {
        return 0;
    }

    public boolean play_1(int machineCode) { return false; }

    public boolean play_2(int machineCode) { return false; }

    public boolean play_3(int machineCode) { return false; }

    public boolean play_4(int machineCode) { return false; }

    public boolean play_5(int machineCode) { return false; }

    public boolean play_6(int machineCode) { return false; }

    public int play_7(int machineCode) { return 0; }
}
