package com.yy.myuko.feature.advertising.preload;

/**
 * Declares no members; R only parameterizes implementations.
 */
public interface AdPreloader<R> {

}
