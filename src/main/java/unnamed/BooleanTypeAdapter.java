/*
 * Reads JSON booleans, also accepting them written as strings, and writes Boolean values.
 */
package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) {
        int token = reader.peek();
        // 9 is the null token, 6 a string token
        if (token != 9) {
            // String tokens go through Boolean.parseBoolean, which ignores case: "TRUE" gives
            // true, while "yes" or "1" gives false.
            return token == 6 ? Boolean.valueOf(Boolean.parseBoolean(reader.nextString())) : Boolean.valueOf(reader.nextBoolean());
        }
        reader.nextNull();
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        writer.booleanValue((Boolean) obj);
    }
}
