// Stand-in for androidx.work.Data under its obfuscated name d.j0.e_2 (Data extends it): an immutable map of
// worker inputs or outputs. b = getBoolean, d = getString, static e = toByteArrayInternal.
package d.j0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, Object> values;

    public e_2(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    public e_2(e_2 other) {
        this(other.values);
    }

    public Map<String, Object> getKeyValueMap() {
        return Collections.unmodifiableMap(values);
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public boolean b(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public String d(String key) {
        return getString(key);
    }

    /** Serializes the values; more than 10240 bytes is refused as WorkManager does. */
    public static byte[] e(e_2 data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeInt(data.values.size());
            for (Map.Entry<String, Object> en : data.values.entrySet()) {
                out.writeUTF(en.getKey());
                out.writeObject(en.getValue());
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        if (bytes.size() > 10240) {
            throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
        }
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return "Data " + values;
    }
}
