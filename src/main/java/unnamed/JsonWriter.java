/*
 * Writes JSON values through gson's stream writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public final class JsonWriter {
    public final com.google.gson.stream.JsonWriter writer;

    public JsonWriter(Writer out) {
        this.writer = new com.google.gson.stream.JsonWriter(out);
    }

    /** A null string writes a JSON null. */
    public void stringValue(String value) throws IOException {
        writer.value(value);
    }

    public void booleanValue(Boolean value) throws IOException {
        writer.value(value);
    }

    public void nullValue() throws IOException {
        writer.nullValue();
    }
}
