/*
 * Holds three shared Compose lambdas that wrap the singleton instances of BackIconComposable,
 * QrCodeIconComposable and SettingsIconComposable. Each has its own fixed key and is created once
 * when the class loads, so every use gets the same instance.
 */
package app.binding;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatPreviewComposables {
   public static final ComposableLambda previewBubbleLambda = ComposableLambdaKt.composableLambdaInstance(
      826198956, false, BackIconComposable.INSTANCE
   );
   public static final ComposableLambda previewTableLambda = ComposableLambdaKt.composableLambdaInstance(
      -762608171, false, QrCodeIconComposable.INSTANCE
   );
   public static final ComposableLambda previewInputLambda = ComposableLambdaKt.composableLambdaInstance(
      244073076, false, SettingsIconComposable.INSTANCE
   );
}
