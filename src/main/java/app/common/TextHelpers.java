/*
 * Gives a new mutable builder that starts with the given text.
 */
package app.common;

/**
 * Text helpers shared by the app's small classes.
 */
public final class TextHelpers {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
