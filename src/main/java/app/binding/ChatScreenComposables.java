/*
 * Creates nine static Compose lambdas for the parts of the chat screen. Each binds a composable
 * body from ChatComposables2 or ChatPreviewContent to its own fixed key. They are built once
 * during static initialization, so every reference to a field shares one instance.
 */
package app.binding;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatScreenComposables {
   /**
    * The false argument creates the lambda without tracking it. The integer is the key Compose
    * uses to identify this group, so each key here stays distinct from the others.
    */
   public static final ComposableLambda screenHeaderLambda = ComposableLambdaKt.composableLambdaInstance(
      1776533904, false, ChatComposables2.headerComposable
   );
   public static final ComposableLambda screenEmptyLambda = ComposableLambdaKt.composableLambdaInstance(
      -686051182, false, ChatComposables2.emptyComposable
   );
   /**
    * The message, table and send bodies come from ChatPreviewContent, and the other six come from
    * ChatComposables2.
    */
   public static final ComposableLambda screenMessageLambda = ComposableLambdaKt.composableLambdaInstance(
      -865815913, false, ChatPreviewContent.messageComposable
   );
   public static final ComposableLambda screenBubbleLambda = ComposableLambdaKt.composableLambdaInstance(
      2077035403, false, ChatComposables2.bubbleComposable
   );
   public static final ComposableLambda screenInputLambda = ComposableLambdaKt.composableLambdaInstance(
      -1384307134, false, ChatComposables2.inputComposable
   );
   public static final ComposableLambda screenActionLambda = ComposableLambdaKt.composableLambdaInstance(
      -1665667073, false, ChatComposables2.actionComposable
   );
   public static final ComposableLambda screenFooterLambda = ComposableLambdaKt.composableLambdaInstance(
      1798646589, false, ChatComposables2.footerComposable
   );
   public static final ComposableLambda screenTableLambda = ComposableLambdaKt.composableLambdaInstance(
      -45800744, false, ChatPreviewContent.tableComposable
   );
   public static final ComposableLambda screenSendLambda = ComposableLambdaKt.composableLambdaInstance(
      1882228509, false, ChatPreviewContent.sendComposable
   );
}
