/*
 * Exposes one shared Compose lambda, chatComposable, which wraps ChatComposables2.chatContent
 * under a fixed key so every caller reuses a single instance.
 */
package app.binding;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatComposables {
   public static final ComposableLambda chatComposable =
      ComposableLambdaKt.composableLambdaInstance(
         789141170, false, ChatComposables2.chatContent
      );
}
