/*
 * Holds a parameterless NavRouter destination as one shared object that kotlinx.serialization can
 * encode. The constructor is private, so INSTANCE is the object built here. serializer() reads a
 * lazily built ObjectSerializer that maps encoded data back to that same instance.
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
public final class LikeListRouter implements NavRouter {
   public static final LikeListRouter INSTANCE = new LikeListRouter();
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private LikeListRouter() {
   }

   private static final KSerializer buildSerializer() {
      // This text is the serial name for the destination, so the encoded and decoded forms depend
      // on it staying the same.
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.LikeListRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<LikeListRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LikeListRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // A constant suits equals, which treats all instances as equal.
      return 1188384267;
   }

   public String toString() {
      return "LikeListRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) LikeListRouter::createSerializer);
   }
}
