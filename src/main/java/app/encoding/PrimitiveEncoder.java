/*
 * Writes one primitive into a value-encoder context, with the shared instance deciding the type.
 * Kind 0 adds the value as a String, and every other kind unboxes it and adds it as a boolean.
 */
package app.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueEncoder {
    public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder BOOLEAN_ENCODER = new PrimitiveEncoder(1);
    /**
     * This is set once in the constructor. Only 0 is tested, so any non-zero kind behaves as the
     * boolean encoder.
     */
    public final int kind;

    @Override
    public void encode(Object value, Object encoderContext) throws IOException {
        switch (kind) {
            case 0: {
                String text = (String) value;
                ValueEncoderContext ctx = (ValueEncoderContext) encoderContext;
                ctx.add(text);
                break;
            }
            default: {
                // A null value throws NullPointerException on unboxing, and a non-Boolean value
                // throws ClassCastException.
                Boolean bool = (Boolean) value;
                ValueEncoderContext ctx = (ValueEncoderContext) encoderContext;
                ctx.add(bool.booleanValue());
                break;
            }
        }
    }

    public PrimitiveEncoder(int kind) { this.kind = kind; }
}
