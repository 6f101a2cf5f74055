/*
 * Reads JSON tokens through gson's stream reader. peek answers the token's number (gson's token
 * ordinal + 1: 6 string, 8 boolean, 9 null); an I/O error or malformed input comes out as
 * JsonReadException.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class JsonReader {
    public final com.google.gson.stream.JsonReader reader;

    private interface Step<T> {
        T run() throws IOException;
    }

    public JsonReader(Reader in) {
        this.reader = new com.google.gson.stream.JsonReader(in);
    }

    private static <T> T unchecked(Step<T> step) {
        try {
            return step.run();
        } catch (IOException e) {
            throw new JsonReadException(e);
        }
    }

    public int peek() {
        return unchecked(() -> reader.peek().ordinal() + 1);
    }

    public void nextNull() {
        unchecked(() -> {
            reader.nextNull();
            return null;
        });
    }

    public String nextString() {
        return unchecked(reader::nextString);
    }

    public boolean nextBoolean() {
        return unchecked(reader::nextBoolean);
    }
}
