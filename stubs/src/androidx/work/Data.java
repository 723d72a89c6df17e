// Stand-in for androidx.work.Data (obfuscated twin d.j0.e_2, its superclass, which holds the values and getters).
package androidx.work;

import d.j0.e_2;
import java.util.HashMap;
import java.util.Map;

public final class Data extends e_2 {
    public static final Data EMPTY = new Data(new HashMap<>());

    public Data(Map<String, ?> values) {
        super(values);
    }

    public Data(e_2 other) {
        super(other);
    }

    public static byte[] toByteArrayInternal(Data data) {
        return e(data);
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            values.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            values.put(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            values.put(key, value);
            return this;
        }

        public Data build() {
            Data data = new Data(values);
            toByteArrayInternal(data);
            return data;
        }
    }
}
