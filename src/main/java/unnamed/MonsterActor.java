/*
 * Drives one enemy on the battle grid. The constructor loads its skeleton and HP bar and registers
 * a physics body with the battle; spawn then picks the HP, skeleton, scale and tint shaders for an
 * elite, boss or normal monster. Each update walks the monster along a fixed route of grid
 * waypoints: it moves the logical cell position and steers the body's velocity toward the matching
 * world point. Damage goes from attack, which scales it, into takeDamage, which starts the body's
 * dying timer. The onDying callback grants rewards and notifies the battle, and timed Actions
 * added through addEffect run on each tick.
 */
package unnamed;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.ui.BezierPoint;
import com.ui.GObject;
import com.ui.HueShader;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.TilePos;

public class MonsterActor extends GObject implements PhysicsEntity.EntityListener {

    private HueShader poisonShader;
    private boolean boss;
    private HueShader burnShader;

    /**
     * Animation variant 1 to 3, chosen by the current leg of the route; onDying also uses it to
     * pick the death_N animation.
     */
    private int animState;
    private AttackData attackData;
    private boolean alive = true;
    /**
     * Holds the grid-unit position in stats, and is also set as the actor's userData in the
     * constructor.
     */
    ScoreTracker movement = new ScoreTracker();
    Vector2 targetPosition = new Vector2();
    /**
     * Snapshot of the body's position, refreshed on each tick, and marked not alive in onDying.
     */
    TargetState lastPos = new TargetState();
    /**
     * Index of the current leg of the route: 0 to 4 walk the route, -1 means the route is
     * finished, and 5 holds still.
     */
    int movePhase = 0;
    boolean rewardGiven = false;
    boolean elite = false;
    Array<Action> effects = new Array<>(Action.class);
    /**
     * Multiplies both the step taken on each update and the skeleton's animation speed.
     */
    private float speedScale = 1;
    public int poisonStacks = 0;
    public int burnStacks = 0;
    private final SkeletonActor spineNode;
    ProgressBarWidget hpBar;
    private GameModel gameModel;
    private final BattleScreen battle;

    PhysicsEntity body;
    /**
     * The physics node is created before the listener is set, and the skeleton node gets its stage
     * and frame timer before loadSkeleton is called.
     */
    MonsterActor(BattleScreen battle){
        loadUi("battle/怪物");
        spineNode = (SkeletonActor) findChild("spineNode");
        hpBar = (ProgressBarWidget) findChild("hpBar");
        gameModel = ((JellyGame)app).gameLogic;
        super.userData = movement;
        this.battle = battle;
        this.body =  this.battle.createNode(this, PhysicsEntity.CollisionType.Monster);
        this.stage = this.battle.stage;
        this.frameTimer = this.battle.frameTimer;
        setScale(1.5f);
        body.setListener(this);
        spineNode.stage = stage;
        spineNode.frameTimer = frameTimer;
        spineNode.loadSkeleton("tangdou");
        spineNode.setDisplayScale(0.2f);
        spineNode.setAnimation("go1_1");
        setAnimState(1);
    }
    public void spawn(SpawnInfo spawnInfo){
        // moveTo fills targetPosition, which createBody reads further down, so it has to run
        // first.
        moveTo(spawnInfo.spawnX,spawnInfo.spawnY);
        attackData = new AttackData();
        body.setHolder(attackData);
        battle.currentLevel();

        if(spawnInfo.elite) {
            attackData.hp = new BezierPoint(battle.monsterStats.attack);
            spineNode.loadSkeleton("fangtang");
            spineNode.setAnimation("go1_1");
            spineNode.setDisplayScale(0.15f);

            burnShader = new HueShader(app.shaders.getShader("hue_mvp"));
            burnShader.setHueCallback(activeProgram -> {
                applyGreenHue(activeProgram);
            });
            poisonShader = new HueShader(app.shaders.getShader("hue_mvp"));
            poisonShader.setHueCallback(activeProgram -> {
                applyRedHue(activeProgram);
            });
        } else if (spawnInfo.boss) {
            attackData.hp = new BezierPoint(battle.monsterStats.defense);
        }else{
            attackData.hp = new BezierPoint(battle.monsterStats.hp);
            burnShader = new HueShader(app.shaders.getShader("hue_mvp"));
            burnShader.setHueCallback(activeProgram -> {
                applyPurpleHue(activeProgram);
            });
            poisonShader = new HueShader(app.shaders.getShader("hue_mvp"));
            poisonShader.setHueCallback(activeProgram -> {
                applyBlueHue(activeProgram);
            });
        }
        // Built from the starting hp that was just chosen; takeDamage reassigns hp and never
        // touches maxHp, which updateHpBar reads together with hp.
        attackData.maxHp = new BezierPoint(attackData.hp);
        elite=spawnInfo.elite;
        boss=spawnInfo.boss;
        body.createBody(targetPosition.x, targetPosition.y);
        // The bar starts full.
        hpBar.setTargetValue(1);
        if(elite){
            this.setScale(2);
        } else if (boss) {
            this.setScale(1.5f);
        }
        body.addPolygonFixture(
            30,40,
            0.5f,0.5f,0f,-30f);
    }
    private static void applyGreenHue(ShaderProgram program) {
        program.setUniformf("u_rgb", 0.5653719f, 0.854338f, 0.21556485f);
    }
    private static void applyRedHue(ShaderProgram program) {
        program.setUniformf("u_rgb",0.999094f, 0.12539166f, 0.092221975f);
    }
    private static void applyBlueHue(ShaderProgram program) {
        // น้ำเงิน
        program.setUniformf("u_rgb", 0.11543107f, 0.062069654f, 0.58060306f );
    }
    private static void applyPurpleHue(ShaderProgram program) {
        // ม่วง
      program.setUniformf("u_rgb", 0.71484816f, 0.13822258f, 0.8642601f);
    }
    /**
     * Takes grid-cell coordinates: stores them in movement.stats, converts them to world units in
     * targetPosition and places the actor there. The body is not moved here; updateMovement steers
     * it by velocity.
     */
    void moveTo(float x, float y){
        movement.stats.posX = x;
        movement.stats.posY = y;
        battle.gridMap.cellToWorld(x, y, targetPosition);
        movement.stats.updateTile();
        setPosition(targetPosition);
    }
    public void moveBy(float dx, float dy){
        moveTo(movement.stats.posX + dx, movement.stats.posY + dy);
    }

    TilePos getMovementData(){
        return movement.stats;
    }

    void setAnimState(int i){
        if(animState!=i){
            animState=i;
        }
        if(alive){
            if (animState == 1) {
                spineNode.setAnimation("go1_1");
            }else if(animState==2){
                spineNode.setAnimation("go1_2");
            }else if(animState==3){
                spineNode.setAnimation("go1_3");
            }
        }

    }

    /**
     * Walks a fixed route in grid units: up to y 5.5, right to x 3.5, down to y 1.5, right to x
     * 5.5, then up to y 6.5, after which the mission fails. Each leg clamps its last step so the
     * monster lands exactly on the waypoint. For example, deltaSec 0.1 and speedScale 2 give a
     * step of 0.2; at posY 5.4 the step is cut to 0.1 and the phase advances.
     */
    void updateMovement(float deltaSec){
        float stepDistance = deltaSec *1f;
        float dx = stepDistance*speedScale, dy = stepDistance*speedScale;
        // sideways movement only happens in the phases that walk along x
        float moveX = 0;
        // Guards the velocity division below against a zero frame time, which then gives zero
        // velocity.
        float invDelta = (deltaSec > 0) ? (1f / deltaSec) : 0;
        if (movePhase == 0) {
            if (movement.stats.posY + dy >= 5.5f) {
                dy = 5.5f - movement.stats.posY;
                movePhase++;
                setAnimState(2);
            }
        }
        else if (movePhase == 1) {
            dy = 0;
            if (movement.stats.posX + dx >= 3.5f) {
                dx = 3.5f - movement.stats.posX;
                movePhase++;
                setAnimState(3);
            }
            moveX = dx;
        }
        else if (movePhase == 2) {
            // Leg 2 walks downward, so the step is negated before it is clamped to the lower
            // waypoint.
            dy = -dy;
            if(movement.stats.posY + dy <= 1.5f) {
                dy = 1.5f - movement.stats.posY;
                movePhase++;
                setAnimState(2);
            }
        }
        else if (movePhase == 3) {
            dy = 0;
            if (movement.stats.posX + dx >= 5.5f) {
                dx = 5.5f - movement.stats.posX;
                movePhase++;
                setAnimState(1);
            }
            moveX = dx;
        }
        else if (movePhase == 4) {
            if(movement.stats.posY + dy >= 6.5f) {
                dy = 6.5f - movement.stats.posY;
                movePhase = -1;
                setAnimState(1);
            }
        }
        else if(movePhase == -1){
            // Runs on every update while the phase stays -1 and the monster is alive.
            battle.failMission();
            dy = 0;
        } else if (movePhase == 5) {
            dy = 0;
        } else {
            // Any other phase value moves along both axes, because dy keeps its full step here.
            moveX = dx;
        }

        moveBy(moveX,dy);

        // Apply movement via body velocity
        Vector2 pos = body.getPosition();
        float targetX = targetPosition.x;
        float targetY = targetPosition.y;
        // This velocity covers the gap between the body and the new target in exactly one
        // deltaSec, so the body follows the grid position without being placed there directly.
        float velX = (targetX - pos.x) * invDelta;
        float velY = (targetY - pos.y) * invDelta;
        body.setVelocity(velX, velY);
        spineNode.setTimeScale(speedScale);
    }

    @Override
    public void onUpdate(float deltaSec) {
        if(alive){
            updateMovement( deltaSec);
        }
    }

    @Override
    public void onTick(float deltaSec) {
        Vector2 pos = body.getPosition();
        lastPos.targetX = pos.x;
        lastPos.targetY = pos.y;
        // Acting and removal are separate passes, so no removal shifts indices during the act
        // loop.
        for (int i = 0; i < effects.size; i++) {
            final Action effect = effects.get(i);
            // 更新效果状态
            effect.act(deltaSec);
        }
        // Walks backward so that removeIndex does not skip the element that shifts into the
        // removed slot.
        for (int i = effects.size - 1; i >= 0; i--) {
            Action effect = effects.get(i);
            if (effect.isFinished()) {
                // 移除已经完成的效果
                effects.removeIndex(i);
            }
        }
    }

    @Override
    public void onDying(PhysicsEntity c) {
        // Stays 0 except on the elite path, where it decides whether the card effects below are
        // spawned.
        int currentLevel=0;
        alive = false;
        lastPos.alive = false;
        spineNode.playAnimation("death_" + animState, false);
        // The fade is queued in the effect list, so it advances from onTick.
        addEffect(Actions.fadeTo(0.4f,0).delay(0.3f));
        BezierPoint reward = battle.monsterStats.unitCost;
        if(boss){
            reward = battle.monsterStats.unitCostHigh;
        }else if(elite){
            reward = battle.monsterStats.unitCostLow;
            // Card chips grow with the check-in level as floor(level/50 + 1.2), capped at 20. For
            // example, level 100 gives floor(3.2) = 3, and level 1000 gives floor(21.2) = 21,
            // which is capped to 20.
            int levelTime=  (int) Math.min(Math.floor(gameModel.checkInModule.getLevel()/50f+1.2f),20);
            currentLevel=levelTime;
            gameModel.achievementModule.addCardChips(levelTime);
        }
        battle.spawnRewardAt(reward,this);
        if (currentLevel!=0){
            battle.spawnCardEffects(10,this);
        }
        battle. onMonsterDied(this);
    }

    @Override
    protected void onCreate() {

    }
    @Override
    protected void dispose() {
        super.dispose();
        if(body != null) {
            body.dispose();
            body = null;
        }
        battle.projectiles.removeValue(this, true);
    }

    /**
     * Ignored once the body is no longer alive, and for zero or negative damage. HP is clamped at
     * 0, and the body's dying timer is set to the length of the death_1 animation plus 0.8 s.
     */
    void takeDamage(BezierPoint damage){
        if(!body.isAlive()){
            return;
        }
        if(damage.lessOrEqual(0)){
            return;
        }
        attackData.hp=attackData.hp.subtract(damage);
        if(attackData.hp.lessOrEqual(0)){
            attackData.hp = new BezierPoint(0);
            float deathDuration = spineNode.getAnimationDuration("death_1");
            body.startDying(deathDuration+0.8f);
        }
        updateHpBar();
    }

    private void updateHpBar() {
        // Animated over 0.5 s after every hit that lands.
        hpBar.setValueAnimated(attackData.maxHp.ratioTo(attackData.hp),0.5f);
    }

    /**
     * Returns false after dispose, which sets body to null.
     */
    public boolean isAlive(){
        return body!=null && body.isAlive();
    }

    @Override
    public void onContactBegin(PhysicsEntity c, Contact contact) {

    }

    /**
     * Damage is doubled while the attack buff is active, multiplied by the game speed when that
     * exceeds 1, then multiplied by critMultiplier on a crit, so the factors compound: 10 damage
     * with the buff, speed 1.5 and multiplier 2 becomes 10×2×1.5×2 = 60. The crit roll draws from
     * 1 to 10000 inclusive, so critChance 0.25 crits when the roll is at most 2500, a 25% chance.
     */
    void attack(AttackData attackData){
        if(body.isAlive()){
            BezierPoint baseDamage = attackData.damage;
            if(gameModel.attackBuffActive){
                baseDamage = baseDamage.scaleBy(2);
            }
            if(gameModel.speedScale>1) {
                baseDamage = baseDamage.scale(gameModel.speedScale);
            }
            boolean isCrit = false;
            if(attackData.critChance>0){
                float keepScore = MathUtils.random(1,10000);
                if(attackData.critChance*10000>=keepScore){
                    isCrit = true;}
            }
            if (isCrit) {
                baseDamage = baseDamage.scale(attackData.critMultiplier);
            }
            takeDamage(baseDamage);
            // The text shows the full scaled damage, even when it exceeds the HP that was left.
            spawnEffect(baseDamage.format(),attackData.textStyle,isCrit);
        }
    }

    @Override
    public void onRemoved(PhysicsEntity c) {

    }

    private void spawnEffect(String amount,int type,boolean isCrit) {
        battle.showDamageText(amount,this,type,isCrit);
    }
    @Override
    public void onContact(PhysicsEntity c, Contact contact) {

    }

    @Override
    public void onContactEnd(PhysicsEntity c, Contact contact) {

    }
    @Override
    public void act(float delta) {
    }
    /**
     * Sets the target and starts the effect at once; onTick then advances it until it reports
     * finished.
     */
    public Action addEffect(Action effect) {
        effects.add(effect);
        effect.target = this;
        effect.start();
        return effect;
    }

    public void setSpeedScale(float speedScale) {
        this.speedScale = speedScale;
    }
    /**
     * Stacks add up, and the tint shader chosen in spawn is applied to the skeleton;
     * clearStatusIfNone only clears when both counters are zero.
     */
    public void addBurn(int burnStacks){
        this.burnStacks += burnStacks;
        spineNode.applyShader(burnShader,false);
        clearStatusIfNone();
    }
    public void addPoison(int poisonStacks){
        this.poisonStacks += poisonStacks;
        spineNode.applyShader(poisonShader,false);
        clearStatusIfNone();
    }

    void clearStatusIfNone(){
        if(burnStacks==0 && poisonStacks==0){
            spineNode.clearTracks();
        }
    }
    /**
     * The spawn coordinates are grid cells passed to moveTo. spawn checks elite before boss, so a
     * spawn with both flags set gets the elite setup.
     */
    public static class SpawnInfo {
        float spawnX;
        boolean elite;
        float spawnY ;
        boolean boss;
    }
}
