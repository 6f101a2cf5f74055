/*
 * Makes an instance of a class without running its constructor.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class UnsafeAllocator {
    public abstract Object allocate(Class cls) throws IllegalAccessException, InvocationTargetException;
}
