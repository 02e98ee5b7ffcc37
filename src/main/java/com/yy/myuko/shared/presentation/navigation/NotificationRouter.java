/*
 * Declares a navigation destination without parameters as one shared object that implements
 * NavRouter and is marked for kotlinx.serialization. INSTANCE is the object the private
 * constructor yields here. serializer() supplies a cached ObjectSerializer that writes no fields
 * and resolves decoded input to that instance.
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
public final class NotificationRouter implements NavRouter {
   public static final NotificationRouter INSTANCE = new NotificationRouter();
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private NotificationRouter() {
   }

   private static final KSerializer buildSerializer() {
      // The serial name given here identifies this destination in encoded form, so decoding
      // depends on the same text.
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.NotificationRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<NotificationRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NotificationRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1985228577;
   }

   public String toString() {
      return "NotificationRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      // Registers only the lazy factory; nothing is built until serializer() is called.
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) NotificationRouter::createSerializer);
   }
}
