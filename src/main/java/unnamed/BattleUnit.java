/*
 * A tower on a board block that attacks monsters. The constructor picks the skeleton, range and
 * firing interval from block.slot and schedules attackTarget on the unit's own timer. Each act
 * advances that timer, then re-picks a target by squared distance. A firing tick aims, switches to
 * the Attack pose for that facing, and spawns a bullet 0.01s later. An attack event from the
 * skeleton switches the unit back to Stand.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.GObject;
import com.ui.Scheduler;
import com.ui.UiLabel;

public class BattleUnit extends GObject {

    static final BattleLayout layout = new BattleLayout();
    private final SkeletonActor spine;
    private final BattleBlockActor block;
    private final BattleScreen battleScreen;
    private final GObject cubeActor;
    final UiLabel titleLabel;
    /**
     * Facing index 0 to 7, set by setState; it also picks the bullet spawn point and the wall-hit
     * limit.
     */
    int slot;
    private boolean active = true;

    /**
     * 定时器
     */
    Scheduler timer = new Scheduler();
    MonsterActor target = null;
    private AnimState state = AnimState.Stand;
    private float attackRange = 2.5f;
    /**
     * Filled by refreshBattleInfo and set as the trajectory of each bullet this unit spawns.
     */
    AttackData shotInfo = new AttackData();

    public BattleUnit(BattleBlockActor block) {
        loadUi("battle/战斗区方块");
        this.block = block;
        this.battleScreen = block.model.stage;
        stage = battleScreen.stage;
        frameTimer = battleScreen.frameTimer;

        cubeActor = findChild("cubeId");
        titleLabel = (UiLabel) cubeActor.findChild("title");

        SkeletonActor node = (SkeletonActor) findChild("spineNode");
        node.frameTimer = frameTimer;
        node.updatePose();

        node.setDisplayScale(0.4f);

        if (block.slot == 1) {
            node.loadSkeleton("paota1");
        } else if (block.slot == 2) {
            node.loadSkeleton("paota2");
        } else if (block.slot == 3) {
            node.loadSkeleton("paota4");
        } else if (block.slot == 4) {
            node.loadSkeleton("paota3");
        }
        node.setAnimation("stand1");
        updatePose();
        spine = node;

        // The callback runs after each skeleton pose update, so the number label follows the num2
        // bone every frame.
        spine.setCallback(this::updateNumber);
        spine.addListener(new AnimationState.AnimationListener() {
            @Override
            public void onEvent(AnimationState.TrackEvent event) {
                // An animation event whose name starts with attack ends the shot pose and returns
                // to Stand at the current facing.
                if (event.getEvent().getName().startsWith("attack")) {
                    setState(AnimState.Stand, slot);
                }
            }
        });

        // Range and interval by block.slot: slot 2 gets range 4 and 2s, slot 3 range 2.121 and 2s,
        // slot 4 range 2.121 and 4s, and any other slot range 2.121 and 1s.
        attackRange = 2.121f;
        // seconds between attacks
        float interval = 2f;
        if (block.slot == 2) {
            attackRange = 4f;
        } else if (block.slot != 3) {
            interval = block.slot == 4 ? 4f : 1f;
        }
        // Runs attackTarget on the unit's own timer with a repeat count of -1; refreshBattleInfo
        // fills shotInfo before act first advances the timer.
        timer.schedule(interval, this::attackTarget, null, -1);
        refreshBattleInfo();
    }

    private void updateNumber() {
        spine.applyBoneTo("num2", cubeActor);
        spine.setAttachment("Num/shuzi_25", null);
    }

    private void attackTarget() {
        if (target != null && target.isAlive()) {
            aimAt(target);
            fireShot(target.lastPos);
        }
    }

    void fireShot(TargetState targetState) {
        setState(AnimState.Attack, slot);
        // The bullet spawn waits 0.01s on the same timer, so under the buff it also runs at double
        // speed.
        timer.schedule(0.01f, () -> playShot(targetState));
    }

    private void playShot(TargetState targetState) {
        spawnBullet(targetState);
        if (block.slot == 1) {
            app.soundManager.playSoundLimited("common/sound/shoot_pistol", 0.15f, 3);
        } else {
            app.soundManager.playSoundLimited("common/sound/shoot_grenade", 0.15f, 3);
        }
    }

    void spawnBullet(TargetState targetState) {
        BulletActor.BulletSpawn spawn = new BulletActor.BulletSpawn();

        Vector2 vec = layout.spawnPoints[slot];
        if (vec == null) vec = layout.spawnPoints[0];
        Vector2 vector2 = block.model.toStagePosition(vec.x, vec.y);
        spawn.spawnX = vector2.x;
        spawn.spawnY = vector2.y;
        spawn.configId = block.slot;
        spawn.trajectory = shotInfo;
        spawn.owner = targetState;
        BulletActor bullet = battleScreen.spawnBullet(spawn);
        // Facings 0 to 4 overwrite this large default with block.actionId - 1, so actionId 3
        // allows 2 wall hits; facings 5 to 7 keep the default.
        bullet.setMaxWallHits(200000000);
        switch (slot) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                bullet.setMaxWallHits(block.actionId - 1);
                break;
            default:
                break;
        }
    }

    MonsterActor findTarget() {
        for (int i = 0; i < battleScreen.projectiles.size; i++) {
            MonsterActor target = battleScreen.projectiles.get(i);
            // Compared against attackRange squared, as distanceSquared is a squared distance.
            // A range of 2.5 accepts values up to 6.25. The first live unit in list order wins.
            if (target.isAlive() && target.getMovementData().distanceSquared(block.getBlockCoord()) <= attackRange * attackRange) {
                return target;
            }
        }
        return null;
    }

    boolean isTargetInRange() {
        return target.getMovementData().distanceSquared(block.getBlockCoord()) <= attackRange * attackRange;
    }

    @Override
    public void act(float delta) {
        // The speed buff doubles delta for the timer, so a 2s attack interval fires every 1s.
        if (block.model.stage.gameModel.speedBuffActive) {
            delta *= 2f;
        }
        timer.update(delta);
        // The skeleton advances on its frame timer like every node; the buff sets its time scale.
        spine.setTimeScale(block.model.stage.gameModel.speedBuffActive ? 2f : 1f);
        // A live target is re-picked each frame as the first in-range one, while a dead target is
        // kept here and cleared below.
        if (target == null || target.isAlive()) target = findTarget();
        if (target == null || !target.isAlive()) {
            target = null;
        } else {
            if (!isTargetInRange()) target = null;
        }
    }

    int angleToDirection(float angles) {
        // Splits the circle into eight 45-degree sectors: 100 degrees rounds 2.22 to 2, and 350
        // rounds 7.78 to 8, which wraps to 0.
        int roundDegrees = MathUtils.round(angles / 45);
        if (roundDegrees == 8) roundDegrees = 0;
        return roundDegrees;
    }

    float angleTo(float targetX, float targetY) {
        float dx = targetX - block.getX();
        // Measured from a point offset 30 from the block's y, with dy negated: dx 1 and dy 1 give
        // atan2(-1, 1) = -45, lifted to 315 degrees.
        float dy = targetY - (block.getY() - 30f);
        // radians to degrees
        float angles = (float) Math.atan2(-dy, dx) * 57.295776f;
        if (angles < 0.0F)
            angles += 360.0F;
        return angles;
    }

    enum AnimState {
        Stand,
        Attack,
    }

    void aimAt(MonsterActor target) {
        float angles = angleTo(target.getX(), target.getY());
        setState(state, angleToDirection(angles));
    }

    /**
     * Here slot is a facing index from 0 to 7 into animNames, not block.slot. Attack plays once
     * and Stand loops.
     */
    void setState(AnimState newState, int slot) {
        boolean loop = true;
        if (newState == AnimState.Attack) loop = false;
        // A new state restarts its animation; the same state with a new facing replays at the old
        // track time so the motion continues.
        if (state != newState) {
            state = newState;
            this.slot = slot;
            String ani = layout.animNames[newState.ordinal()][slot];
            spine.playAnimation(ani, loop);
        } else {
            if (this.slot != slot) {
                this.slot = slot;
                String ani = layout.animNames[newState.ordinal()][slot];
                float time = spine.getTrack(0).getTime();
                spine.playAnimation(ani, loop);
                spine.advance(time);
            }
        }
    }

    /**
     * Copies stats for block.slot and damage for block.value. The copies go stale if those
     * change.
     */
    void refreshBattleInfo() {
        BattleScreen.SlotStats stats = battleScreen.getSlotStats(block.slot);
        shotInfo.damage = stats.cost.scale(block.value);
        shotInfo.value = block.value;
        shotInfo.textStyle = block.slot;
        shotInfo.critChance = stats.cooldown;
        shotInfo.critMultiplier = stats.range;
    }
}
