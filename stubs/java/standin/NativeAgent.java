// Stands in for the engine's native libraries (fmeobj_java, fme_webservices_java): a Java agent that
// turns each native method of the classes under COM/elrolix/ into a call of Natives.call.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.GeneratorAdapter;
import org.objectweb.asm.commons.Method;

/**
 * At class load, rewrites each native method of COM/elrolix/ classes into a body passing this
 * (null if static), the class, name, descriptor and boxed arguments to Natives.call, unboxing its
 * result or dropping it for void.
 */
public class NativeAgent implements ClassFileTransformer {
    public static void premain(String args, Instrumentation inst) {
        inst.addTransformer(new NativeAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String cls, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        if (cls == null || !cls.startsWith("COM/elrolix/"))
            return null;
        ClassReader cr = new ClassReader(bytes);
        ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_MAXS);
        boolean[] changed = {false};
        cr.accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override
            public MethodVisitor visitMethod(int acc, String name, String desc, String sig, String[] exc) {
                if ((acc & Opcodes.ACC_NATIVE) == 0)
                    return super.visitMethod(acc, name, desc, sig, exc);
                changed[0] = true;
                acc &= ~Opcodes.ACC_NATIVE;
                GeneratorAdapter g = new GeneratorAdapter(super.visitMethod(acc, name, desc, sig, exc), acc, name, desc);
                g.visitCode();
                if ((acc & Opcodes.ACC_STATIC) == 0) g.loadThis(); else g.push((String) null);
                g.push(Type.getObjectType(cls));
                g.push(name);
                g.push(desc);
                g.loadArgArray();
                g.invokeStatic(Type.getType(Natives.class), Method.getMethod(
                    "Object call(Object, Class, String, String, Object[])"));
                Type ret = Type.getReturnType(desc);
                if (ret == Type.VOID_TYPE) g.pop(); else g.unbox(ret);
                g.returnValue();
                g.endMethod();
                return null;
            }
        }, 0);
        return changed[0] ? cw.toByteArray() : null;
    }
}
