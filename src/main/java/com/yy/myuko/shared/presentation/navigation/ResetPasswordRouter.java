/*
 * Provides a parameterless destination for the NavRouter navigation scheme as a singleton that
 * kotlinx.serialization can handle. The constructor is private, so INSTANCE is the object made
 * here. serializer() returns the ObjectSerializer that a lazy holder builds once through
 * createSerializer and buildSerializer.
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
public final class ResetPasswordRouter implements NavRouter {
   public static final ResetPasswordRouter INSTANCE = new ResetPasswordRouter();
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private ResetPasswordRouter() {
   }

   private static final KSerializer buildSerializer() {
      // This serial name labels the destination in encoded data, and decoding with the returned
      // serializer yields INSTANCE.
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.ResetPasswordRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<ResetPasswordRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResetPasswordRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // One constant serves all instances, because equals treats them all as equal.
      return 2081010566;
   }

   public String toString() {
      return "ResetPasswordRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      // Sets up only the lazy factory; building waits for serializer().
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) ResetPasswordRouter::createSerializer);
   }
}
