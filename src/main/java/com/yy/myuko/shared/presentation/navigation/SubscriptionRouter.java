/*
 * Sets out a no-argument navigation destination as a serializable singleton implementing both
 * NavRouter and RequiresLogin. INSTANCE is the object the private constructor gives here.
 * serializer() returns a lazily cached ObjectSerializer that resolves to INSTANCE, and
 * getLoginMessage returns the interface default without changes.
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
public final class SubscriptionRouter implements NavRouter, RequiresLogin {
   public static final SubscriptionRouter INSTANCE = new SubscriptionRouter();
   /**
    * Empty until serializer() first runs. Concurrent first calls may each build a serializer, but
    * only the first one stored is handed out.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private SubscriptionRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.SubscriptionRouter", INSTANCE, new Annotation[0]);
   }

   /**
    * Adds no text of its own, so any change to the message belongs in the RequiresLogin default.
    */
   public String getLoginMessage() {
      return RequiresLogin.super.getLoginMessage();
   }

   public final KSerializer<SubscriptionRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SubscriptionRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 2081133011;
   }

   public String toString() {
      return "SubscriptionRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) SubscriptionRouter::createSerializer);
   }
}
