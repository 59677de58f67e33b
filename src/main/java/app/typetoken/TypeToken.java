/*
 * Wraps a reflective Type after canonicalizing it with Gson's $Gson$Types helpers, caching its raw
 * class and hash; equality compares the canonical types, so equivalent Type objects from different
 * implementations compare equal.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken {
    private final int hash;
    private final Class rawType;
    private final Type type;

    private TypeToken(Type type) {
        // A null type throws NullPointerException here, before canonicalize sees it.
        Objects.requireNonNull(type);
        Type canonical = $Gson$Types.canonicalize(type);
        this.type = canonical;
        this.rawType = $Gson$Types.getRawType(canonical);
        // The hash is computed once because the canonical type never changes after construction.
        this.hash = canonical.hashCode();
    }

    public static TypeToken fromType(Type type) {
        return new TypeToken(type);
    }

    public final Class getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof TypeToken) && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

    public static TypeToken fromClass(Class cls) {
        return new TypeToken(cls);
    }
}
