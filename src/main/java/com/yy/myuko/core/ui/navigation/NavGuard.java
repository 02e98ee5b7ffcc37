/*
 * Single-method interface that answers whether to proceed, given a NavRouter.
 */
package com.yy.myuko.core.ui.navigation;

public interface NavGuard {
    boolean shouldProceed(NavRouter navRouter);
}
