/*
 * Hands a model task's outcome to its completion source: a completes it with the result, b fails it
 * with the exception.
 */
package com.sytaza;

import unnamed.CompletionSource;

public class GenericModelManager$2 {
    public static void a(CompletionSource source, Void result) {
        source.complete(result);
    }

    public static void b(CompletionSource source, Exception exception) {
        source.completeExceptionally(exception);
    }
}
