/*
 * Gives each new flag name the next free bit, in the order names are first seen, and combines
 * names separated by | into a mask, caching the result per mask string. The maps are static, so
 * bits are shared by all callers.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.ObjectIntMap;

public class FlagMask {
    public static final ObjectIntMap<String> flagBits;
    public static final ObjectIntMap<String> maskCache;
    public static final ObjectIntMap<String> typeBits;
    public static final ObjectIntMap<String> groupBits;

    static {
            flagBits = new ObjectIntMap<String>(32);
        maskCache = new ObjectIntMap<String>();
            typeBits = new ObjectIntMap<String>(32);
            groupBits = new ObjectIntMap<String>(16);
    }

    /**
     * With an empty map the first new name gets 1, the second 2 and the third 4; a name already
     * seen returns its stored bit.
     */
    public static short bitFor(final String s) {
        int n = FlagMask.flagBits.get(s, -1);
        if (n == -1) {
            n = 1 << FlagMask.flagBits.size;
            FlagMask.flagBits.put(s, n);
        }
        return (short) n;
    }

    /**
     * With a fresh map, "a|b" yields 1 | 2 = 3; a later call with the same string reads 3 from
     * maskCache.
     */
    public static short maskOf(final String s) {
        int i = 0;
        if (FlagMask.maskCache.containsKey(s)) {
            i = FlagMask.maskCache.get(s, -1);
        } else {
            for (final String s2 : s.split("\\|")) {
                i |= bitFor(s2);
            }
            FlagMask.maskCache.put(s, i);
        }
        return (short) (i & 0xFFFF);
    }
}
