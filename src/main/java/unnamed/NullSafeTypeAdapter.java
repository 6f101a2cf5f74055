/*
 * Wraps another TypeAdapter so that JSON nulls are handled here and only non-null values reach the
 * delegate, for both reading and writing.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class NullSafeTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, JsonReadException {
        // 9 is the null token
        if (reader.peek() != 9) {
            return this.delegate.read(reader);
        }
        // Consumes the null token so the reader moves past it, then returns null without calling
        // the delegate.
        reader.nextNull();
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        if (obj == null) {
            // Writes a JSON null for a null object, so the delegate never receives null.
            writer.nullValue();
        } else {
            this.delegate.write(writer, obj);
        }
    }

    @Override
    public final String toString() {
        return "NullSafeTypeAdapter[" + this.delegate + "]";
    }
}
