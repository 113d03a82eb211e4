/*
 * Each test starts a new game through GameWorldHarness and takes its model, world scene and battle
 * layer. It usually sets a level, calls beginMission and renders frames, reading the live monsters
 * from battle.projectiles. Kills use lethal, an attack of 10^12 damage. The timing tests call
 * updateWorld or frameTimer directly instead of rendering whole frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.ui.BezierPoint;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import org.junit.Before;
import org.junit.Test;

/**
 * The battle of a freshly started game world: kills pay, ten kills clear a level, every tenth
 * level is a boss wave.
 */
public class BattleRulesTest {
    private JellyGame game;
    private GameModel model;
    private MainGameScene world;
    private BattleScreen battle;

    @Before
    public void startWorld() {
        game = GameWorldHarness.startGame();
        model = game.gameLogic;
        world = GameWorldHarness.world(game);
        battle = world.board.battleLayer;
    }

    private void run(float seconds) {
        // Treats 60 rendered frames as one second, so run(5) renders 300 frames.
        for (int i = 0; i < seconds * 60; i++) {
            game.renderFrame();
        }
    }

    private static AttackData lethal() {
        AttackData attack = new AttackData();
        attack.damage = new BezierPoint(1000000000000L);
        return attack;
    }

    @Test
    public void aKilledMonsterDiesAndPaysGold() {
        model.checkInModule.setLevel(3);
        battle.beginMission();
        // 66 frames give level 3 time to bring its first monster; gold is read before the kill so
        // the payout can be compared.
        run(1.1f);
        MonsterActor monster = battle.projectiles.get(0);
        BezierPoint gold = model.getGold();
        monster.attack(lethal());
        assertFalse(monster.isAlive());

        run(5);
        assertFalse(battle.projectiles.contains(monster, true));
        assertTrue(model.getGold().isAtLeast(gold.add(new BezierPoint(1))));
    }

    @Test
    public void tenKillsClearALevel() {
        model.checkInModule.setLevel(3);
        battle.beginMission();
        int kills = 0;
        // At most 15 s of frames. The array is walked from the end so that a monster leaving it
        // during attack does not shift those not yet visited, and timeScale must stay 1 while any
        // monster is alive.
        for (int frame = 0; frame < 15 * 60 && kills < 10; frame++) {
            game.renderFrame();
            for (int i = battle.projectiles.size - 1; i >= 0; i--) {
                MonsterActor monster = battle.projectiles.get(i);
                if (monster.isAlive()) {
                    assertEquals(1f, world.timeScale, 0f);
                    monster.attack(lethal());
                    kills++;
                }
            }
        }
        assertEquals(10, kills);
        run(0.1f);
        // Slow motion marks the finished mission; the next level follows.
        assertEquals(0.2f, world.timeScale, 0f);
        // Slow motion also slows the battle's own timers: the next level comes after about 6 s.
        run(8);
        assertEquals(4, model.checkInModule.getLevel());
    }

    @Test
    public void monstersWalkInRealTimeAtAnyFrameRate() {
        model.checkInModule.setLevel(3);
        battle.beginMission();
        run(1.1f);
        MonsterActor monster = battle.projectiles.get(0);
        float start = monster.movement.stats.posY;
        // 30 steps of 1/120 s and 15 steps of 1/60 s each make 0.25 s, so the second leg's
        // distance (the total minus the first leg) must match the first within 0.02.
        for (int i = 0; i < 30; i++) {
            battle.updateWorld(1 / 120f);
        }
        float at120Hz = monster.movement.stats.posY - start;
        for (int i = 0; i < 15; i++) {
            battle.updateWorld(1 / 60f);
        }
        assertEquals(at120Hz, monster.movement.stats.posY - start - at120Hz, 0.02f);
    }

    @Test
    public void worldActionsRunInRealTime() {
        boolean[] done = {false};
        world.addAction(Actions.delayRun(1, () -> done[0] = true));
        // 0.6 s of frames falls short of the 1 s delay, and 1.2 s passes it.
        run(0.6f);
        assertFalse(done[0]);
        run(0.6f);
        assertTrue(done[0]);
    }

    @Test
    public void towersShootTheMonstersInRange() {
        model.checkInModule.setLevel(3);
        // Fort slots 0 and 1 stand beside the first leg of the monster path.
        world.board.placeNewCube(1, 16);
        world.board.placeNewCube(2, 17);
        battle.beginMission();
        boolean hit = false;
        // Up to 8 s of frames; a hit is any monster whose hp bar has dropped below full.
        for (int frame = 0; frame < 8 * 60 && !hit; frame++) {
            game.renderFrame();
            for (MonsterActor monster : battle.projectiles) {
                hit |= monster.hpBar.getValue() < 1;
            }
        }
        assertTrue(hit);
    }

    @Test
    public void everyTenthLevelIsOneBoss() {
        model.checkInModule.setLevel(10);
        battle.beginMission();
        // After 3 s, level 10 has brought exactly one monster, an elite. Killing it brings the
        // same 0.2 slow motion that a cleared level does.
        run(3);
        assertEquals(1, battle.projectiles.size);
        assertTrue(battle.projectiles.get(0).elite);
        battle.projectiles.get(0).attack(lethal());
        run(0.1f);
        assertEquals(0.2f, world.timeScale, 0f);
    }

    @Test
    public void aTowerSkeletonAdvancesOncePerFrame() {
        world.board.placeNewCube(1, 16);
        // One frame lets the cube in cell 16 appear as tower 0.
        game.renderFrame();
        SkeletonActor spine = battle.getTowerAt(0).findChild("spineNode");
        float start = spine.getTrack(0).getTime();
        // Updating the world's frame timer by 0.1 s must advance animation track 0 by that 0.1 s
        // once, within 0.001, not twice.
        world.frameTimer.update(0.1f);
        assertEquals(start + 0.1f, spine.getTrack(0).getTime(), 0.001f);
    }

    @Test
    public void aTowersLevelNumberStandsOnItsBone() {
        world.board.placeNewCube(1, 16);
        run(0.1f);
        BattleUnit tower = battle.getTowerAt(0);
        Bone bone = ((SkeletonActor) tower.findChild("spineNode")).findSkeletonData("num2");
        // The origin of the label's parent, taken to stage coordinates, must coincide with the
        // num2 bone's world position within 0.01.
        Vector2 number = tower.titleLabel.parent.localToGlobal(0, 0);
        assertEquals(bone.getWorldX(), number.x, 0.01f);
        assertEquals(bone.getWorldY(), number.y, 0.01f);
    }
}
