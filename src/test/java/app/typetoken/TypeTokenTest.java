/*
 * Checks that TypeToken captures a generic type from an anonymous subclass: its raw class, its
 * type argument and its printed name. It also checks that equality and hash code depend only on
 * the captured type, not on the token's own type parameter.
 */
package app.typetoken;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.junit.Test;

public class TypeTokenTest {

    /** A subclass's type argument is captured with its raw class, equal to the same type given outright. */
    @Test
    public void capturesTheTypeArgument() {
        TypeToken<List<String>> token = new TypeToken<List<String>>() {
        };
        assertEquals(List.class, token.rawType);
        assertEquals(String.class, ((ParameterizedType) token.type).getActualTypeArguments()[0]);
        assertEquals("java.util.List<java.lang.String>", token.toString());
        assertEquals(token, new TypeToken<Object>(token.type));
        assertEquals(token.hashCode(), new TypeToken<Object>(token.type).hashCode());
    }
}
