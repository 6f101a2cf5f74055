/*
 * Converts one Java type to and from JSON tokens.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class TypeAdapter {
    public abstract Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, JsonReadException;

    public abstract void write(JsonWriter writer, Object value) throws IOException;
}
