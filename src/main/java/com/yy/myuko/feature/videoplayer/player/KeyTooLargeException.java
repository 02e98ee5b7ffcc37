/*
 * IOException whose message is built from the given byte length and the fixed text around it.
 */
package com.yy.myuko.feature.videoplayer.player;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.IOException;

import app.dispatch.CompositeHelpers;

@StabilityInferred(parameters = 0)
public final class KeyTooLargeException extends IOException {
    public KeyTooLargeException(int length) {
        super(CompositeHelpers.concatWithInt(length, "key body too large: ", " bytes"));
    }
}
