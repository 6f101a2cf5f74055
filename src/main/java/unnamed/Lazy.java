/*
 * A value computed when it is first asked for.
 */
package unnamed;

public interface Lazy {
    Object getValue();
}
