/*
 * Receiver for UI values: indexed strings and ints, plain text, a list of Record items and an x,y
 * position.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public interface DataSink {
    void setStringValue(int index, String text);
    void setIntValue(int index, int value);
    void setText(String text);
    void setItems(Array<Record> items);
    void setPosition(int x, int y);

    class Record {
        public String text;
    }
}
