// Stand-in for the B4A runtime (not the original): the base of the wrappers, holding one object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private Object object;

    /**
     * Gives null when empty, unlike B4A, which throws for an uninitialized object.
     */
    public T getObject() {
        @SuppressWarnings("unchecked")
        T t = (T) object;
        return t;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Puts the object into the wrapper and returns the wrapper. */
    public static AbsObjectWrapper<?> ConvertToWrapper(AbsObjectWrapper<?> wrapper, Object object) {
        wrapper.object = object;
        return wrapper;
    }
}
