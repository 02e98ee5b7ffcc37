/*
 * Stands for a navigation destination carrying no data, as one NavRouter object that
 * kotlinx.serialization can process. INSTANCE comes from the private constructor during static
 * initialization. serializer() hands back one lazily built ObjectSerializer that resolves to
 * INSTANCE.
 */
package com.yy.myuko.shared.presentation.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.ui.navigation.NavRouter;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;


@Serializable
@StabilityInferred(parameters = 1)
public final class ScanRouter implements NavRouter {
   public static final ScanRouter INSTANCE = new ScanRouter();
   /**
    * Left unbuilt until serializer() first needs it. PUBLICATION mode may let racing threads build
    * more than one serializer, but they all get the first one stored.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private ScanRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.ScanRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<ScanRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * Equality depends only on the type.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScanRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1469961267;
   }

   public String toString() {
      return "ScanRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) ScanRouter::createSerializer);
   }
}
