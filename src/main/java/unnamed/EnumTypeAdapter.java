/*
 * Converts enum constants to and from JSON strings. The constructor reads the enum's constant
 * fields once and fills three maps: JSON name to constant, toString text to constant, and constant
 * to the name it is written as. Reading tries the name map before the toString map, while writing
 * uses only the constant-to-name map.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public final class EnumTypeAdapter extends TypeAdapter {
    public static final EnumTypeAdapterFactory FACTORY = new EnumTypeAdapterFactory();
    public final HashMap<String, Enum> toStringToConstant = new HashMap<>();
    public final HashMap<String, Enum> nameToConstant = new HashMap<>();
    public final HashMap<Enum, String> constantToName = new HashMap<>();

    public EnumTypeAdapter(Class cls) {
        try {
            Field[] declaredFields = cls.getDeclaredFields();
            int length = declaredFields.length;
            int i = 0;
            // compact the enum constant fields to the front of the array
            for (int j = 0; j < length; j++) {
                Field field = declaredFields[j];
                if (field.isEnumConstant()) {
                    declaredFields[i] = field;
                    i++;
                }
            }
            // Keeps only the first i entries, which are the constant fields in declaration order.
            Field[] constantFields = Arrays.copyOf(declaredFields, i);
            // Access is enabled so that get can read the constants even when the enum class is not
            // public.
            AccessibleObject.setAccessible(constantFields, true);
            for (Field constantField : constantFields) {
                Enum constant = (Enum) constantField.get(null);
                String name = constant.name();
                String toStringValue = constant.toString();
                SerializedName annotation = constantField.getAnnotation(SerializedName.class);
                // A SerializedName annotation replaces the written name, and its alternates are
                // accepted only when reading; for example, value "on" with alternate "enabled"
                // reads both strings but always writes "on".
                if (annotation != null) {
                    name = annotation.value();
                    for (String alternate : annotation.alternate()) {
                        // Alternates are stored before the primary name, so when the same string
                        // appears twice, the later put wins.
                        this.nameToConstant.put(alternate, constant);
                    }
                }
                this.nameToConstant.put(name, constant);
                this.toStringToConstant.put(toStringValue, constant);
                this.constantToName.put(constant, name);
            }
        } catch (IllegalAccessException e) {
            Failures.raiseFrom(e);
            throw null;
        }
    }

    @Override
    public final Object read(JsonReader reader) {
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String value = reader.nextString();
        Enum constant = this.nameToConstant.get(value);
        // An unknown string, or one in a different letter case, matches neither map and yields
        // null.
        return constant == null ? this.toStringToConstant.get(value) : constant;
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        Enum constant = (Enum) obj;
        String name = null;
        if (constant != null) {
            // A null constant, or one missing from the map, passes null to stringValue.
            name = this.constantToName.get(constant);
        }
        writer.stringValue(name);
    }
}
