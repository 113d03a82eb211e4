package unnamed;

import com.badlogic.gdx.utils.Array;
import com.renviro.CubePlaceData;

/**
 * Saves the cubes on the board: per slot (16 park cells, then 12 fort cells) the cube's type and
 * age; type 0 is an empty slot.
 */
public class CardModule extends BaseGuide {
    private CubePlaceData data;

    @Override
    void load() {
        data = (CubePlaceData) sequencer.cubePlace.getValue();
    }

    public void setCard(int slot, int type, int age) {
        CubePlaceData.CubeEntry entry = data.cubeList[slot];
        entry.type = type;
        entry.id = age;
        sequencer.cubePlace.markDone();
    }

    // The occupied slots.
    public Array<CubePlaceData.CubeEntry> getCards() {
        Array<CubePlaceData.CubeEntry> cards = new Array<>();
        for (CubePlaceData.CubeEntry entry : data.cubeList) {
            if (entry.type != 0) {
                cards.add(entry);
            }
        }
        return cards;
    }
}
