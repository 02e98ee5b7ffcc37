/*
 * Represents a no-argument navigation destination as a serializable singleton that implements both
 * NavRouter and RequiresLogin. The private constructor leaves INSTANCE as the one object made
 * here. serializer() returns a lazily cached ObjectSerializer bound to it, and getLoginMessage
 * adds no text of its own.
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
public final class MsgRouter implements NavRouter, RequiresLogin {
   public static final MsgRouter INSTANCE = new MsgRouter();
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private MsgRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.MsgRouter", INSTANCE, new Annotation[0]);
   }

   /**
    * Returns the RequiresLogin default message as is, so the message text comes from the interface
    * alone.
    */
   public String getLoginMessage() {
      return RequiresLogin.super.getLoginMessage();
   }

   public final KSerializer<MsgRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * True for any MsgRouter, which matches the single constant from hashCode.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MsgRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1763275901;
   }

   public String toString() {
      return "MsgRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      // Only the lazy holder is made here; the serializer itself is not built until serializer()
      // is called.
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) MsgRouter::createSerializer);
   }
}
