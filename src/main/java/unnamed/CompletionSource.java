/*
 * The future that a model task completes or fails.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class CompletionSource extends CompletableFuture<Object> {
}
