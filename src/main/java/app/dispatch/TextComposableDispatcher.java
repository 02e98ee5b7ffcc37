/*
 * Holds the arguments of a basic text composable so it can be invoked later with only a Composer
 * and a flags value. The AnnotatedString constructor fixes variant 0 and stores a Map in extra.
 * The String constructor fixes variant 1 and stores a TextAutoSize in that same slot. invoke casts
 * text and extra back according to the variant and calls the matching BasicTextKt function with
 * the stored values, adding the Composer and flags at the end.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextAutoSize;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable lambda for annotated or plain text, selected by variant.
public final class TextComposableDispatcher implements Function2 {
   public final int variant;
   public final Object text;
   public final Object modifier;
   public final Object style;
   public final Object callback;
   public final int thirdInt;
   public final boolean flag;
   public final int firstInt;
   public final int secondInt;
   /**
    * A shared slot whose type depends on the variant: a Map for 0 and a TextAutoSize for 1.
    */
   public final Object extra;
   public final Object colorProducer;
   public final int fourthInt;
   public final int fifthInt;

   /**
    * This constructor takes the map before the color producer, while the String constructor takes
    * the color producer before the auto-size. Both store them in the same fields, so invoke does
    * not depend on parameter order.
    */
   public TextComposableDispatcher(AnnotatedString text, Modifier modifier, TextStyle style, Function1 callback, int firstInt, boolean flag, int secondInt, int thirdInt, Map contentMap, ColorProducer colorProducer, int fourthInt, int fifthInt) {
      this.variant = 0;
      this.text = text;
      this.modifier = modifier;
      this.style = style;
      this.callback = callback;
      this.firstInt = firstInt;
      this.flag = flag;
      this.secondInt = secondInt;
      this.thirdInt = thirdInt;
      this.extra = contentMap;
      this.colorProducer = colorProducer;
      this.fourthInt = fourthInt;
      this.fifthInt = fifthInt;
   }

   public TextComposableDispatcher(String text, Modifier modifier, TextStyle style, Function1 callback, int firstInt, boolean flag, int secondInt, int thirdInt, ColorProducer colorProducer, TextAutoSize autoSize, int fourthInt, int fifthInt) {
      this.variant = 1;
      this.text = text;
      this.modifier = modifier;
      this.style = style;
      this.callback = callback;
      this.firstInt = firstInt;
      this.flag = flag;
      this.secondInt = secondInt;
      this.thirdInt = thirdInt;
      this.colorProducer = colorProducer;
      this.extra = autoSize;
      this.fourthInt = fourthInt;
      this.fifthInt = fifthInt;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch(this.variant) {
         case 0:
            AnnotatedString annotatedText = (AnnotatedString)this.text;
            Map contentMap = (Map)this.extra;
            return BasicTextKt.o(annotatedText, (Modifier)this.modifier, (TextStyle)this.style, (Function1)this.callback, this.firstInt, this.flag, this.secondInt, this.thirdInt, contentMap, (ColorProducer)this.colorProducer, this.fourthInt, this.fifthInt, (Composer)composerArg, (Integer)flagsArg);
         default:
            // Variant 1 and any other value land here, so text must hold a String and extra a
            // TextAutoSize or null.
            String plainText = (String)this.text;
            TextAutoSize autoSize = (TextAutoSize)this.extra;
            return BasicTextKt.t(plainText, (Modifier)this.modifier, (TextStyle)this.style, (Function1)this.callback, this.firstInt, this.flag, this.secondInt, this.thirdInt, (ColorProducer)this.colorProducer, autoSize, this.fourthInt, this.fifthInt, (Composer)composerArg, (Integer)flagsArg);
      }
   }
}
