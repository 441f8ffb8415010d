/*
 * Captures a generic Java type at runtime, taken either from the type argument of an anonymous
 * subclass or from a given Type. It stores the canonical form, the raw class and a hash that is
 * computed once. Equality compares canonical types through Gson's type helpers.
 */
package app.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * 类型
 *
 * @param <T> 类型参数
 */
public class TypeToken<T> {

    public final Type type;

    public final Class<? super T> rawType;

    public final int hash;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A direct new TypeToken() or a raw subclass has a plain Class as its superclass, so it is
        // rejected because there is no type argument to read.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hash = type.hashCode();
    }

    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
