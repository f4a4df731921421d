/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Extensions that the host registers under an interface and a key. */
public class ScmExtensionFactory<T> {
    private static final Map<Class<?>, ScmExtensionFactory<?>> factories = new ConcurrentHashMap<>();
    private final Map<String, T> extensions = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> ScmExtensionFactory<T> getExtensionFacotry(Class<T> type) {
        return (ScmExtensionFactory<T>) factories.computeIfAbsent(type, k -> new ScmExtensionFactory<T>());
    }

    public void register(String key, T extension) {
        extensions.put(key, extension);
    }

    public T getExtension(String key) {
        return extensions.get(key);
    }
}
