/*
 * Serves as the last-resort object encoder. It writes nothing and always throws an
 * EncodingException naming the value's class, so any unregistered type fails at the point of
 * encoding.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import app.common.TextHelpers;

public final class FallbackObjectEncoder implements ObjectEncoder {
    public static final FallbackObjectEncoder INSTANCE = new FallbackObjectEncoder();

    @Override
    public void encode(Object value, Object encoderContext) {
        ObjectEncoderContext ctx = (ObjectEncoderContext) encoderContext;
        // A null value throws NullPointerException here instead. getCanonicalName returns null for
        // anonymous or local classes, which puts "null" in the message.
        throw new EncodingException(TextHelpers.builderOf("Couldn't find encoder for type ").append(value.getClass().getCanonicalName()).toString());
    }
}
