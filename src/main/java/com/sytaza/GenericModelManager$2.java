/*
 * Hands a model task's outcome to its completion source: complete completes it with the result,
 * fail fails it with the exception.
 */
package com.sytaza;

import unnamed.CompletionSource;

public class GenericModelManager$2 {
    public static void complete(CompletionSource source, Void result) {
        source.complete(result);
    }

    public static void fail(CompletionSource source, Exception exception) {
        source.completeExceptionally(exception);
    }
}
