// Stand-in for the R8 outline helper e.a.b.a.a: N makes a one-entry HashMap; f0 adds an entry and wraps the
// map as work Data (d.j0.e_2), checking its size.
package e.a.b.a;

import d.j0.e_2;
import java.util.HashMap;

public class a {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap N(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static e_2 f0(HashMap map, String key, Object value, HashMap source) {
        map.put(key, value);
        e_2 data = new e_2(source);
        e_2.e(data);
        return data;
    }
}
