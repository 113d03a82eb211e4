package com.ui;

import com.badlogic.gdx.utils.Base64Coder;

/**
 * Encoding of saved text: encode writes a marked Base64 form, decode reads it back. Text without
 * the mark (an unencoded default or a desktop save) passes through decode unchanged.
 */
public class Codec {
    private static final String MARK = "b64:";

    public static String encode(String text) {
        return MARK + Base64Coder.encodeString(text);
    }

    public static String decode(String text) {
        if (text == null || !text.startsWith(MARK)) {
            return text;
        }
        return Base64Coder.decodeString(text.substring(MARK.length()));
    }
}
