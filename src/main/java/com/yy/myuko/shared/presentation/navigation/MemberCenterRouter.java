/*
 * Describes a navigation destination with no arguments as a singleton that implements NavRouter
 * and carries a kotlinx.serialization ObjectSerializer. INSTANCE is created once during static
 * initialization. serializer() gets the serializer from a lazy holder, which calls
 * createSerializer, which in turn calls buildSerializer to wrap INSTANCE.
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
public final class MemberCenterRouter implements NavRouter {
   public static final MemberCenterRouter INSTANCE = new MemberCenterRouter();
   /**
    * The holder runs its initializer only when serializer() first asks for a value. PUBLICATION
    * mode lets concurrent first calls build extra serializers but keeps only the first.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private MemberCenterRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.MemberCenterRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<MemberCenterRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * Equality is decided by type alone.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MemberCenterRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 860062405;
   }

   public String toString() {
      return "MemberCenterRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) MemberCenterRouter::createSerializer);
   }
}
