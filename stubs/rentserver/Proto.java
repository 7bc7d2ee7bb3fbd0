// Replacement for the app's backend server (not available): protobuf helpers over the app's own Wire
// classes (parse, copy, merge, and "write every scalar" as the client unboxes them, server.md §1.7).
package rentserver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.ByteString;

final class Proto {
    static final Wire WIRE = new Wire();

    private Proto() {
    }

    static <M extends Message> M parse(byte[] data, Class<M> cls) throws java.io.IOException {
        return WIRE.parseFrom(data, cls);
    }

    /** A copy of m with every absent scalar set to its zero value, nested messages included. */
    @SuppressWarnings("unchecked")
    static <M extends Message> M full(M m) {
        if (m == null) {
            return null;
        }
        try {
            Object b = builderOf(m.getClass());
            for (Field f : m.getClass().getFields()) {
                if (f.getAnnotation(ProtoField.class) == null) {
                    continue;
                }
                Object v = f.get(m);
                if (v == null) {
                    v = zero(f.getType());
                } else if (v instanceof Message) {
                    v = full((Message) v);
                } else if (v instanceof List) {
                    List<Object> l = new ArrayList<Object>();
                    for (Object o : (List<?>) v) {
                        l.add(o instanceof Message ? full((Message) o) : o);
                    }
                    v = l;
                }
                b.getClass().getField(f.getName()).set(b, v);
            }
            return (M) b.getClass().getMethod("build").invoke(b);
        } catch (Exception e) {
            throw new RuntimeException("fill " + m.getClass().getSimpleName(), e);
        }
    }

    static byte[] bytes(Message m) {
        return full(m).toByteArray();
    }

    /** Copies the fields present in src onto builder b, except the named ones. */
    static <B> B merge(B b, Message src, String... skip) {
        if (src == null) {
            return b;
        }
        List<String> skipped = Arrays.asList(skip);
        try {
            for (Field f : src.getClass().getFields()) {
                Object v = f.get(src);
                if (f.getAnnotation(ProtoField.class) != null && v != null && !skipped.contains(f.getName())) {
                    b.getClass().getField(f.getName()).set(b, v);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("merge " + src.getClass().getSimpleName(), e);
        }
        return b;
    }

    /** A new builder holding the fields of m. */
    static <B> B copy(Message m, Class<B> builderClass) {
        try {
            return merge(builderClass.getDeclaredConstructor().newInstance(), m);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object builderOf(Class<?> msg) throws Exception {
        return Class.forName(msg.getName() + "$Builder").getDeclaredConstructor().newInstance();
    }

    private static Object zero(Class<?> t) {
        if (t == String.class) return "";
        if (t == Integer.class) return 0;
        if (t == Long.class) return 0L;
        if (t == Double.class) return 0.0;
        if (t == Float.class) return 0f;
        if (t == Boolean.class) return false;
        if (t == ByteString.class) return ByteString.EMPTY;
        return null;
    }
}
