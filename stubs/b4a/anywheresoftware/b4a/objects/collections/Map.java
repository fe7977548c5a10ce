// Stand-in for the B4A runtime (not the original): a map wrapper around java.util.Map, keeping insertion order.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Map extends AbsObjectWrapper<java.util.Map> {

    public Map() {
    }

    /** Starts a new, empty map. */
    public void Initialize() {
        setObject(new LinkedHashMap<>());
    }

    public void Put(Object key, Object value) {
        getObject().put(key, value);
    }

    /** The value of the key, or null. */
    public Object Get(Object key) {
        return getObject().get(key);
    }
}
