/*
 * The other outcome handler of ModelTaskListener; it hands outcomes on as GenericModelManager$2
 * does.
 */
package com.sytaza;

public final class GenericModelManager$3 extends GenericModelManager$2 {
}
