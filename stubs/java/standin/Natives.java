// Stands in for the engine's native libraries: the one class every native method calls (see NativeAgent).
// It hands the call to the stand-in of the caller's package, <package>.EngineStandIn, whose static
// call(self, owner, name, desc, args) answers it; a native no stand-in answers throws UnsatisfiedLinkError.
package standin;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Natives {
    /** What a stand-in returns for a native it does not answer. */
    public static final Object UNANSWERED = new Object();
    private static final Map<String, MethodHandle> standIns = new ConcurrentHashMap<>();
    private static final MethodType TYPE = MethodType.methodType(Object.class, Object.class, Class.class,
        String.class, String.class, Object[].class);

    public static Object call(Object self, Class<?> owner, String name, String desc, Object[] args) {
        MethodHandle h = standIns.computeIfAbsent(owner.getPackageName(), p -> {
            try {
                return MethodHandles.publicLookup().findStatic(
                    Class.forName(p + ".EngineStandIn", true, owner.getClassLoader()), "call", TYPE);
            } catch (ReflectiveOperationException e) {
                return MethodHandles.constant(Object.class, UNANSWERED);
            }
        });
        Object r;
        try {
            r = h.type().parameterCount() == 0 ? h.invoke() : h.invoke(self, owner, name, desc, args);
        } catch (Throwable t) {
            throw Natives.<RuntimeException>sneaky(t);
        }
        if (r == UNANSWERED)
            throw new UnsatisfiedLinkError(owner.getName() + "." + name + desc);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
