package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Per-facing data of the tower skeletons. Facings 0-7 are 45 degree sectors counted from the
 * right, as BattleUnit.angleToDirection gives them.
 */
class BattleLayout {
    /**
     * Muzzle offsets in cell units from the tower's cell; a facing without its own point uses
     * index 0.
     */
    Vector2[] spawnPoints = new Vector2[]{new Vector2(0.4f, 0.4f), null, null, null, null, null, null, null};

    /**
     * Animation names, indexed by BattleUnit.AnimState ordinal, then by facing.
     */
    String[][] animNames = new String[][]{
            {"stand1", "stand2", "stand3", "stand4", "stand5", "stand6", "stand7", "stand8"},
            {"attack1", "attack2", "attack3", "attack4", "attack5", "attack6", "attack7", "attack8"}
    };
}
