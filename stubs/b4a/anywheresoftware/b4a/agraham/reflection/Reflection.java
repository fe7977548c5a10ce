// Stand-in for the B4A Reflection library (not the original): calls methods by name.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    /** Calls a static method; types name the parameter classes (null: no parameters). */
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < classes.length; i++) {
            // Class.forName fails on primitive type names here, unlike Reflection, which accepts
            // forms such as java.lang.int.
            classes[i] = Class.forName(types[i]);
        }
        return Class.forName(className).getMethod(method, classes).invoke(null, args == null ? new Object[0] : args);
    }

    /** Calls a method without parameters on Target. */
    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }
}
