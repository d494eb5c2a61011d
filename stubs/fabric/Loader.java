// Stand-in for Fabric Loader: a Mixin service that loads Minecraft's classes through Mixin.
package fabric;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Loader extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static IMixinTransformer transformer;
    private static ClassLoader minecraft;
    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.out.println("HUD: " + play(Boolean.parseBoolean(args[0])));
    }

    /**
     * Unlike Fabric Loader, which launches the game through its own entry points, this stub builds
     * one class loader on the first call, with Mixin set up and forced to the default phase, and
     * then only calls class_310.play with the flag and returns its result.
     */
    public static String play(boolean enabled) throws Exception {
        if (minecraft == null) {
            System.setProperty("mixin.service", Loader.class.getName());
            MixinBootstrap.init();
            Mixins.addConfiguration("jlava.mixins.json");
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.DEFAULT);
            minecraft = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
                @Override
                protected Class<?> findClass(String name) throws ClassNotFoundException {
                    byte[] bytes = transformer.transformClassBytes(name, name, classFile(name));
                    return defineClass(name, bytes, 0, bytes.length);
                }
            };
        }
        Class<?> client = minecraft.loadClass("net.minecraft.class_310");
        return (String) client.getMethod("play", boolean.class).invoke(null, enabled);
    }

    private static byte[] classFile(String name) throws ClassNotFoundException {
        try (InputStream in = Loader.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")) {
            return in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            transformer = factory.createTransformer();
        }
        super.offer(internal);
    }

    @Override public String getName() { return "Loader"; }
    @Override public boolean isValid() { return true; }
    /**
     * This stub gives no class provider, whereas Fabric's own Mixin service supplies one.
     */
    @Override public IClassProvider getClassProvider() { return null; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual("jlava"); }
    @Override public InputStream getResourceAsStream(String name) { return Loader.class.getResourceAsStream("/" + name); }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean run) throws ClassNotFoundException { return getClassNode(name, run, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean run, int readerFlags) throws ClassNotFoundException {
        ClassNode node = new ClassNode();
        new ClassReader(classFile(name)).accept(node, readerFlags);
        return node;
    }

    private record Key(String name) implements IPropertyKey {}
    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
    @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
    @Override public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(properties.get(key), defaultValue); }
}
