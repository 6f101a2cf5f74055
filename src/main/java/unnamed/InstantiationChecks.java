/*
 * Tells whether instances of a class can be made: null when they can, else why not.
 */
package unnamed;

import java.lang.reflect.Modifier;

public final class InstantiationChecks {
    public static String checkInstantiable(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "interface " + cls.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "abstract class " + cls.getName();
        }
        return null;
    }
}
