/*
 * The data helpers in unnamed: JSON type adapters over JSON text, the reflective allocator, the
 * safe iterable map, the synchronized lazy value and the value classes' equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class DataHelpersTest {
    /**
     * Mode gives EnumTypeAdapter three kinds of text to match: ON's SerializedName value and
     * alternate, OFF's overridden toString, and AUTO's plain constant name.
     */
    enum Mode {
        @SerializedName(value = "on", alternate = {"enabled"}) ON,
        OFF {
            @Override
            public String toString() {
                return "Off";
            }
        },
        AUTO
    }

    /**
     * The constructor sets plate, so a null plate after allocation proves the constructor did not
     * run.
     */
    static class Trip {
        final String plate;

        Trip() {
            plate = "BA-123AB";
        }
    }

    abstract static class AbstractTrip {
    }

    private static Object read(TypeAdapter adapter, String json) throws IOException {
        return adapter.read(new JsonReader(new StringReader(json)));
    }

    private static String write(TypeAdapter adapter, Object value) throws IOException {
        StringWriter out = new StringWriter();
        adapter.write(new JsonWriter(out), value);
        return out.toString();
    }

    @Test
    public void enumsReadByNameAlternateOrToStringAndWriteTheirName() throws IOException {
        // Reading accepts the constant name OFF and the toString text Off, but "off" reads as null
        // instead of failing; JSON null reads as null too. Writing ON gives its SerializedName
        // value "on", AUTO gives its name, and null writes JSON null.
        EnumTypeAdapter adapter = new EnumTypeAdapter(Mode.class);
        assertEquals(Mode.ON, read(adapter, "\"on\""));
        assertEquals(Mode.ON, read(adapter, "\"enabled\""));
        assertEquals(Mode.OFF, read(adapter, "\"OFF\""));
        assertEquals(Mode.OFF, read(adapter, "\"Off\""));
        assertNull(read(adapter, "\"off\""));
        assertNull(read(adapter, "null"));
        assertEquals("\"on\"", write(adapter, Mode.ON));
        assertEquals("\"AUTO\"", write(adapter, Mode.AUTO));
        assertEquals("null", write(adapter, null));
    }

    @Test
    public void booleansReadFromLiteralsStringsAndNull() throws IOException {
        // The string "TRUE" reads as true and any other string such as "yes" as false rather than
        // an error; JSON null reads as null.
        BooleanTypeAdapter adapter = new BooleanTypeAdapter();
        assertEquals(true, read(adapter, "true"));
        assertEquals(false, read(adapter, "false"));
        assertEquals(true, read(adapter, "\"TRUE\""));
        assertEquals(false, read(adapter, "\"yes\""));
        assertNull(read(adapter, "null"));
        assertEquals("false", write(adapter, false));
    }

    @Test
    public void nullSafeAdapterKeepsNullsFromItsDelegate() throws IOException {
        // With a null delegate, null still reads and writes as null, which shows the delegate is
        // not reached for null values.
        NullSafeTypeAdapter noDelegate = new NullSafeTypeAdapter(null);
        assertNull(read(noDelegate, "null"));
        assertEquals("null", write(noDelegate, null));
        NullSafeTypeAdapter adapter = new NullSafeTypeAdapter(new BooleanTypeAdapter());
        assertEquals(true, read(adapter, "true"));
        assertEquals("true", write(adapter, true));
        // Malformed input comes out as JsonReadException wrapping the reader's IOException, not as
        // a bare IOException.
        try {
            read(adapter, "tru");
            throw new AssertionError("malformed JSON was read");
        } catch (JsonReadException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }

    @Test
    public void allocatorSkipsConstructorsAndRefusesAbstractTypes() throws Exception {
        // Builds the allocator from sun.misc.Unsafe.allocateInstance and the singleton read from
        // its private theUnsafe field, which needs a JVM that still exposes that class.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        ReflectiveAllocator allocator = new ReflectiveAllocator(
                unsafeClass.getMethod("allocateInstance", Class.class), theUnsafe.get(null));
        assertNull(((Trip) allocator.allocate(Trip.class)).plate);
        // An interface and an abstract class are both refused with UnsupportedOperationException
        // whose message names the type.
        for (Class<?> type : new Class<?>[] {Runnable.class, AbstractTrip.class}) {
            try {
                allocator.allocate(type);
                throw new AssertionError(type + " was allocated");
            } catch (UnsupportedOperationException expected) {
                assertTrue(expected.getMessage().contains(type.getName()));
            }
        }
    }

    private static List<String> walk(Iterator<?> it) {
        List<String> seen = new ArrayList<>();
        while (it.hasNext()) {
            seen.add(it.next().toString());
        }
        return seen;
    }

    @Test
    public void safeIterableMapKeepsOrderAndIteratorsSurviveRemoval() {
        SafeIterableMap map = new SafeIterableMap();
        // put returns the previous value, and putting a key that is already present keeps the old
        // value: a stays 1, as toString shows, and the call returns 1.
        assertNull(map.put("a", 1));
        assertNull(map.put("b", 2));
        assertNull(map.put("c", 3));
        assertEquals(1, map.put("a", 9));
        assertEquals("[a=1, b=2, c=3]", map.toString());

        // An iterator already past a still reaches c after b is removed beneath it.
        Iterator<?> it = map.iterator();
        assertEquals("a=1", it.next().toString());
        assertEquals(2, map.remove("b"));
        assertEquals(Arrays.asList("c=3"), walk(it));
        // An iterator sitting on the last entry reports no next once that entry is removed.
        Iterator<?> atEnd = map.iterator();
        atEnd.next();
        map.remove("c");
        assertFalse(atEnd.hasNext());
        assertNull(map.remove("zz"));

        // Equality and hashCode compare entries; map now holds only a=1.
        SafeIterableMap same = new SafeIterableMap();
        same.put("a", 1);
        assertEquals(same, map);
        assertEquals(same.hashCode(), map.hashCode());
        same.put("d", 4);
        assertNotEquals(same, map);
    }

    @Test
    public void lazyComputesOnceAndRetriesAfterAFailure() {
        // calls counts runs of the initializer, and only the first run throws.
        int[] calls = new int[1];
        SynchronizedLazy lazy = new SynchronizedLazy(() -> {
            calls[0]++;
            if (calls[0] == 1) {
                throw new IllegalStateException("not yet");
            }
            return null;
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        try {
            // A failing initializer propagates its exception and leaves the value unset, so
            // toString keeps the not-initialized message and the next getValue runs the
            // initializer again.
            lazy.getValue();
            throw new AssertionError("the failure was swallowed");
        } catch (IllegalStateException expected) {
            assertEquals("Lazy value not initialized yet.", lazy.toString());
        }
        // A null result still counts as initialized: the third getValue does not run the
        // initializer, leaving 2 calls, and toString shows "null".
        assertNull(lazy.getValue());
        assertNull(lazy.getValue());
        assertEquals(2, calls[0]);
        assertEquals("null", lazy.toString());
    }

    @Test
    public void valueClassesCompareByContents() {
        // TypeKey compares both the class and the flag, and the test also expects the two flag
        // values to hash differently.
        assertEquals(new TypeKey(String.class, true), new TypeKey(String.class, true));
        assertEquals(new TypeKey(String.class, true).hashCode(), new TypeKey(String.class, true).hashCode());
        assertNotEquals(new TypeKey(String.class, true), new TypeKey(String.class, false));
        assertNotEquals(new TypeKey(String.class, true).hashCode(), new TypeKey(String.class, false).hashCode());
        ArrayList<String> requests = new ArrayList<>(Arrays.asList("trip", "fuel"));
        // BatchedLogRequest compares list contents: a copied list is equal, an empty one is not.
        assertEquals(new BatchedLogRequest(requests), new BatchedLogRequest(new ArrayList<>(requests)));
        assertEquals(new BatchedLogRequest(requests).hashCode(), new BatchedLogRequest(new ArrayList<>(requests)).hashCode());
        assertNotEquals(new BatchedLogRequest(requests), new BatchedLogRequest(new ArrayList<>()));

        // On a fresh ResumeOnce, RESUMED_UPDATER's compareAndSet from 0 to 1 succeeds once; the
        // second attempt fails because the value is already 1.
        ResumeOnce resume = new ResumeOnce(null, new IllegalStateException("cancelled"), true);
        assertTrue(ResumeOnce.RESUMED_UPDATER.compareAndSet(resume, 0, 1));
        assertFalse(ResumeOnce.RESUMED_UPDATER.compareAndSet(resume, 0, 1));
    }
}
