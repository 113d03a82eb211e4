package com.ui;

/**
 * Big-endian reader over a window of a package's bytes (docs/fui-format.md). Position 0 is the
 * first byte of the window; strings are 2-byte references into the package's string table.
 */
class DataReader {
    static final int NULL_STRING = 0xFFFE;
    static final int EMPTY_STRING = 0xFFFD;

    private final byte[] data;
    private final int offset;
    private int position;
    String[] stringTable;

    DataReader(byte[] data, int offset, String[] stringTable) {
        this.data = data;
        this.offset = offset;
        this.stringTable = stringTable;
    }

    int getPosition() {
        return position;
    }

    void seekAt(int position) {
        this.position = position;
    }

    void skip(int count) {
        position += count;
    }

    /**
     * Moves to block {@code block} of the index table at {@code tablePos}. Returns false, leaving
     * the position at the table's end, when the table has no such block.
     */
    boolean seek(int tablePos, int block) {
        int saved = position;
        position = tablePos;
        int blockCount = readUByte();
        if (block >= blockCount) {
            position = saved;
            return false;
        }
        boolean shortOffsets = readUByte() == 1;
        int blockOffset;
        if (shortOffsets) {
            position += block * 2;
            blockOffset = readUShort();
        } else {
            position += block * 4;
            blockOffset = readInt();
        }
        if (blockOffset > 0) {
            position = tablePos + blockOffset;
            return true;
        }
        position = saved;
        return false;
    }

    byte readByte() {
        return data[offset + position++];
    }

    int readUByte() {
        return readByte() & 0xFF;
    }

    boolean readBoolean() {
        return readByte() != 0;
    }

    short readShort() {
        int high = readUByte();
        return (short) ((high << 8) | readUByte());
    }

    int readUShort() {
        return readShort() & 0xFFFF;
    }

    int readInt() {
        int high = readUShort();
        return (high << 16) | readUShort();
    }

    float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    String readString() {
        int index = readUShort();
        if (index == NULL_STRING) {
            return null;
        }
        if (index == EMPTY_STRING) {
            return "";
        }
        return stringTable[index];
    }

    /** Reads a string stored in place: u16 byte length, then UTF-8 bytes (the string table's form). */
    String readUtfString() {
        int byteLength = readUShort();
        String value = new String(data, offset + position, byteLength, java.nio.charset.StandardCharsets.UTF_8);
        position += byteLength;
        return value;
    }

    /** A reader over {@code count} bytes from the current position, sharing the string table. */
    DataReader window(int count) {
        DataReader reader = new DataReader(data, offset + position, stringTable);
        position += count;
        return reader;
    }
}
