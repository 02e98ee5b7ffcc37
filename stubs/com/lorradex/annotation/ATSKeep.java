// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class the SDK looks up by name, so shrinking keeps it. */
@Retention(RetentionPolicy.CLASS)
public @interface ATSKeep {
}
