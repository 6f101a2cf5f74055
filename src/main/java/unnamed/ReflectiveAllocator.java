/*
 * Creates instances through a reflective method, called on a stored receiver with the class as its
 * only argument, after rejecting types that InstantiationChecks reports as not instantiable.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends UnsafeAllocator {
    public final Object instance;
    public final Method method;

    public ReflectiveAllocator(Method method, Object instance) {
        this.method = method;
        this.instance = instance;
    }

    @Override
    public final Object allocate(Class cls) throws IllegalAccessException, InvocationTargetException {
        String problem = InstantiationChecks.checkInstantiable(cls);
        // A non-null string describes why the type cannot be instantiated; it is passed to
        // Failures.raise and the method is not invoked.
        if (problem != null) {
            Failures.raise("UnsafeAllocator is used for non-instantiable type: ".concat(problem));
            return null;
        }
        // Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
        return this.method.invoke(this.instance, cls);
    }
}
