/*
 * Gives the navigation layer one argument-free destination object that implements NavRouter and
 * can pass through kotlinx.serialization. Because the constructor is private, INSTANCE is the one
 * object made here. serializer() reads a lazy holder whose initializer chains createSerializer to
 * buildSerializer, producing an ObjectSerializer tied to INSTANCE.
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
public final class MyCommentsRouter implements NavRouter {
   public static final MyCommentsRouter INSTANCE = new MyCommentsRouter();
   /**
    * Stays unbuilt until serializer() first runs. Under PUBLICATION mode, concurrent callers may
    * each build one serializer, but all of them share the first one stored.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private MyCommentsRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.MyCommentsRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<MyCommentsRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MyCommentsRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Fixed, since equals makes all instances equal.
      return 1272690038;
   }

   public String toString() {
      return "MyCommentsRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) MyCommentsRouter::createSerializer);
   }
}
