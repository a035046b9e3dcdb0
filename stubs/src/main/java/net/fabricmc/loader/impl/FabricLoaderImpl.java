// Stand-in for Fabric Loader (plain): only what the mod calls and the start needs.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Loads the mods on the class path from their fabric.mod.json. Mixins are not woven into bytecode:
 * each static {@code @Inject} handler at HEAD is kept by target method, and the stand-in game calls
 * {@link #callHeadHandlers} at the head of the methods it has.
 */
public final class FabricLoaderImpl {

    private static final String MIXIN = Type.getDescriptor(org.spongepowered.asm.mixin.Mixin.class);
    private static final Map<String, List<Handler>> HEAD_HANDLERS = new HashMap<>();

    private record Handler(Method method, boolean cancellable) {}

    private FabricLoaderImpl() {}

    /**
     * Runs every main entrypoint, then every client entrypoint, then takes in the mixin configs.
     *
     * @return the ids of the loaded mods
     */
    public static List<String> load() throws ReflectiveOperationException, IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(readJson(in));
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) {
            ids.add(mod.get("id").getAsString());
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    applyMixinConfig(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString()
                            : config.getAsString());
                }
            }
        }
        return ids;
    }

    private static List<Object> entrypoints(JsonObject mod, String side) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(side)) {
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return out;
    }

    /** Both the common and the client mixins: the stand-in is a client with its integrated server. */
    private static void applyMixinConfig(String name) throws ReflectiveOperationException, IOException {
        JsonObject config;
        try (InputStream in = resource(name)) {
            config = readJson(in);
        }
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (config.has(side)) {
                for (JsonElement mixin : config.getAsJsonArray(side)) {
                    applyMixin(pkg + "." + mixin.getAsString());
                }
            }
        }
    }

    private static void applyMixin(String className) throws ReflectiveOperationException, IOException {
        // @Mixin is kept only in the class file, so its target is read from there.
        ClassNode node = new ClassNode();
        try (InputStream in = resource(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (annotation.desc.equals(MIXIN)) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals("value")) {
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            targets.add(((Type) target).getClassName());
                        }
                    }
                }
            }
        }
        for (Method method : Class.forName(className).getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("HEAD"))) {
                continue;
            }
            method.setAccessible(true);
            for (String target : targets) {
                for (String injected : inject.method()) {
                    // A method may be named with its descriptor; the stand-in's methods are not overloaded.
                    String methodName = injected.contains("(") ? injected.substring(0, injected.indexOf('(')) : injected;
                    HEAD_HANDLERS.computeIfAbsent(target + "." + methodName, key -> new ArrayList<>())
                            .add(new Handler(method, inject.cancellable()));
                }
            }
        }
    }

    /**
     * Runs the HEAD handlers of a static method with its arguments and a fresh callback info each.
     *
     * @return the info of the first handler that cancelled, holding the value to return, or null
     */
    public static <R> CallbackInfoReturnable<R> callHeadHandlers(Class<?> target, String method, Object... args) {
        for (Handler handler : HEAD_HANDLERS.getOrDefault(target.getName() + "." + method, List.of())) {
            CallbackInfoReturnable<R> info = new CallbackInfoReturnable<>(method, handler.cancellable());
            Object[] withInfo = Arrays.copyOf(args, args.length + 1);
            withInfo[args.length] = info;
            try {
                handler.method().invoke(null, withInfo);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
            }
            if (info.isCancelled()) {
                return info;
            }
        }
        return null;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = FabricLoaderImpl.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Missing resource " + name);
        }
        return in;
    }

    private static JsonObject readJson(InputStream in) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
