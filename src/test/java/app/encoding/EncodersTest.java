/*
 * Tests the primitive and fallback encoders against reflective proxies of the encoder contexts
 * instead of real ones.
 */
package app.encoding;

import static org.junit.Assert.*;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoderContext;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class EncodersTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<Object> written = new ArrayList<>();

    // A value context that writes down each value added.
    final ValueEncoderContext values = (ValueEncoderContext) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ValueEncoderContext.class},
            (proxy, method, args) -> {
                // Every call is treated as an add whose value is the first argument. Returning the
                // proxy lets chained calls keep going.
                written.add(args[0]);
                return proxy;
            });

    @Test
    public void primitivesAreAddedAsTheirOwnType() throws Exception {
        PrimitiveEncoder.STRING_ENCODER.encode("word", values);
        PrimitiveEncoder.BOOLEAN_ENCODER.encode(Boolean.TRUE, values);
        assertEquals(List.of("word", true), written);
    }

    @Test
    public void fallbackNamesTheTypeWithoutAnEncoder() {
        // Any call just returns the context, so the only failure possible here is the encoder's
        // own exception.
        ObjectEncoderContext objects = (ObjectEncoderContext) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ObjectEncoderContext.class}, (p, m, a) -> p);
        EncodingException error = assertThrows(EncodingException.class,
                () -> FallbackObjectEncoder.INSTANCE.encode(42, objects));
        assertEquals("Couldn't find encoder for type java.lang.Integer", error.getMessage());
    }
}
