/*
 * Defines a stateless navigation destination as a single shared object that implements NavRouter
 * and can be serialized with kotlinx.serialization. The private constructor leaves INSTANCE as the
 * one object created here. serializer() returns one cached ObjectSerializer that encodes and
 * decodes to that instance.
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
public final class InviteRouter implements NavRouter {
   public static final InviteRouter INSTANCE = new InviteRouter();
   /**
    * Filled on the first call to serializer(). In PUBLICATION mode, threads racing there may each
    * build a serializer, but all of them receive the first one stored.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private InviteRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.InviteRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<InviteRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * Every InviteRouter equals every other, which fits hashCode returning one fixed value.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InviteRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return -1543646081;
   }

   public String toString() {
      return "InviteRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) InviteRouter::createSerializer);
   }
}
