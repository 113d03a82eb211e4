/*
 * Runs the battle view of a merge board: twelve tower slots on an isometric grid, a Box2D world on
 * a fixed-step loop, monster waves and kill counting, and damage-text and reward fly-out effects.
 * enter wires the screen to the board, HUD and game model, builds the world and schedules the
 * first mission check. From then on act advances the scheduler and physics each frame, updating a
 * doubly linked list of PhysicsEntity nodes before and after each world.step. Missions move
 * between Start, Finish and Failed through scheduled callbacks. Monster and slot stats are
 * recomputed from the card attribute summary when cards change or a mission begins.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.ui.RenderContext;
import com.ui.GObject;
import com.ui.UiApplication;
import com.ui.Scheduler;
import com.ui.StreakEffect;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.ConfigTables;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.TilePos;

public class BattleScreen extends GObject {
    World world;
    IsoGrid gridMap = new IsoGrid();
    /**
     * Card attribute summary whose attrTotal fields are read as percentages by updateTowers and
     * refreshSlotStats; it must be set before either runs.
     */
    private CardCollection.AttributeSummary levelBonus;
    MergeBoard board;
    GObject cardLayer;
    GObject overlay;
    private MainGameScene hud;
    private UiApplication.KeyUpListener updateHandle;
    ConfigTables configTables;
    GameModel gameModel;
    private Box2DDebugRenderer debugRenderer;
    /**
     * Null until the first beginMission, so that first call passes its Start guard.
     */
    private BattleState state;
    private int killCount;
    /**
     * Kill target, set by beginMission to 1 on boss levels and to 10 otherwise.
     */
    private int maxKillsBeforeEnd=0;
    private boolean bossPending;
    private PhysicsEntity wallNode;
    private boolean showDebug = true;
    /**
     * Frame time left over below one fixed step, carried into the next updateWorld.
     */
    private float accumulator;
    /**
     * Every monster from startMission and startBossWave is added here, and destroyProjectiles
     * walks this array; bullets are not added.
     */
    Array<MonsterActor> projectiles = new Array<>(MonsterActor.class);
    MoveTarget moveTarget = new MoveTarget(0, -0.1f);
    /**
     * Head and tail of the entity list, linked through each node's parent and child fields.
     */
    private PhysicsEntity nodeHead=null;
    private PhysicsEntity nodeTail=null;
    /**
     * Walk cursors of stepBodies; removeNode patches them so a walk in progress never steps onto
     * an unlinked node.
     */
    private PhysicsEntity iterCurrent;
    private PhysicsEntity iterNext;
    private int nodeCount=0;
    /**
     * Advanced only inside updateWorld, so its timers run twice as fast per frame while the speed
     * buff doubles updateWorld.
     */
    private Scheduler scheduler=new Scheduler();

    public BattleScreen() {
        gridMap.configure(190, 134, 7, 7);

        // Each row is {id, gridX, gridY}. The twelve rows fill slots exactly, and index = id + 16
        // maps slots 0..11 to board cells 16..27, matching the r + 16 lookup in getTowerAt.
        int[][] layout = new int[][]{
            {0,2,2},
            {1,2,4},
            {2,4,4},
            {3,4,2},
            {4,2,0},
            {5,0,2},
            {6,0,4},
            {7,2,6},
            {8,4,6},
            {9,6,4},
            {10,6,2},
            {11,4,0}
        };
        for (int i=0;i<layout.length;i++){
            Slot slot = new Slot();
            slot.id = layout[i][0];
            slot.gridX = layout[i][1];
            slot.gridY = layout[i][2];
            slot.index = slot.id+16;
            // Hit box of 0.8 by 0.8 cells from the slot's grid corner; for example, slot 1 covers
            // x 2..2.8 and y 4..4.8.
            slot.bounds = new Rectangle(slot.gridX, slot.gridY,0.8f,0.8f);
            slots[i]=slot;
        }
        // Four entries, one per tower type, reached through getSlotStats(towerType - 1).
        for (int i=0;i<slotStats.length;i++){
            slotStats[i]=new SlotStats();
        }
    }


    /**
     * Monster curve values for the current level, already scaled down by card bonuses.
     */
    public static class MonsterStats{
        com.ui.BezierPoint hp;
        com.ui.BezierPoint attack;
        com.ui.BezierPoint defense;
        com.ui.BezierPoint unitCost;
        com.ui.BezierPoint unitCostLow;
        com.ui.BezierPoint unitCostHigh;

    }
    MonsterStats monsterStats=new MonsterStats();
    /**
     * Reads the level's base curves from offlineModule and reduces each by its card percentage;
     * for example, attrTotal7 = 20 scales hp by 0.8, and the result is then multiplied by the
     * config hp ratio. unitCost uses integer division with a floor of 1: level 23 gives 4, then ×
     * (1 + attrTotal4/100). The low and high costs are scaleBy(2) and scaleBy(4) of that cost.
     */
    void updateTowers() {
        int level = currentLevel();
        CardCollection.AttributeSummary s = levelBonus;
        monsterStats.hp = gameModel.offlineModule.hpAt(level);
        monsterStats.attack = gameModel.offlineModule.attackAt(level);
        monsterStats.defense = gameModel.offlineModule.defenseAt(level);
        // Despite the local name, this holds the configured monster hp ratio for the level.
        float speed = gameModel.configTables.battleAttrConfig.getMonsterHpRatio(level);
        monsterStats.hp = monsterStats.hp.scale(1-(s.attrTotal7/100f)).scale(speed);
        monsterStats.attack = monsterStats.attack.scale(1-(s.attrTotal8/100f));
        monsterStats.defense = monsterStats.defense.scale(1-(s.attrTotal9/100f));
        UIUtils.debugLog("monsterHp",monsterStats.hp);
        monsterStats.unitCost=new com.ui.BezierPoint(Math.max(level/5,1));
        monsterStats.unitCost = monsterStats.unitCost.scale(1 + (s.attrTotal4/100f));
        monsterStats.unitCostLow = monsterStats.unitCost.scaleBy(2);
        monsterStats.unitCostHigh = monsterStats.unitCost.scaleBy(4);
    }
    public static class SlotStats{

        com.ui.BezierPoint cost;
        float cooldown=0;
        float range=1.5f;
    }

    /**
     * Entry i belongs to tower type i + 1. Cost is that type's damage curve × (1 +
     * attrTotal1/100), cooldown is attrTotal2/100, and range is 2 + attrTotal3/100, so attrTotal3
     * = 50 gives 2.5. The field default of 1.5 only holds until the first refresh.
     */
    void refreshSlotStats(){
        CardCollection.AttributeSummary s = levelBonus;
       for (int  i=0;i<slotStats.length;i++){
           SlotStats ss = slotStats[i];
           ss.cost = gameModel.offlineModule.getDamageOf(i+1);
           ss.cost = ss.cost.scale(1+(s.attrTotal1/100f));
           ss.cooldown=s.attrTotal2/100f;
           ss.range=2+s.attrTotal3/100f;
       }
    }
    /**
     * Static scratch rectangles shared by every instance; each hit test overwrites them on every
     * call.
     */
    final static Rectangle touchRect =new Rectangle();
    final static Rectangle slotRect =new Rectangle();


    SlotStats[] slotStats =new SlotStats[4];
    Slot[] slots = new Slot[12];
    void initWorld() {
        // Zero gravity; the second World argument lets idle bodies sleep.
        world = new World(Vector2.Zero, true);

        // Each event is forwarded to both entities, and each one receives the other's entity and
        // body. beginContact and preSolve cast the user data of both bodies directly, while
        // endContact skips the pair when either user data is null.
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();

                PhysicsEntity aData = ((PhysicsEntity) bodyA.getUserData());
                PhysicsEntity bData = ((PhysicsEntity) bodyB.getUserData());
                aData.onBeginContact(bData,bodyB,contact);
                bData.onBeginContact(aData,bodyA,contact);
            }

            @Override
            public void endContact(Contact contact) {
                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();
                if(bodyA.getUserData()==null||bodyB.getUserData()==null)
                    return;
                PhysicsEntity aData = ((PhysicsEntity) bodyA.getUserData());
                PhysicsEntity bData = ((PhysicsEntity) bodyB.getUserData());
                aData.onEndContact(bData,bodyB,contact);
                bData.onEndContact(aData,bodyA,contact);
            }

            @Override
            public void preSolve(Contact contact, Manifold manifold) {
                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();
                PhysicsEntity aData = ((PhysicsEntity) bodyA.getUserData());
                PhysicsEntity bData = ((PhysicsEntity) bodyB.getUserData());
                aData.onPreSolve(bData,bodyB,contact,manifold);
                bData.onPreSolve(aData,bodyA,contact,manifold);
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse contactImpulse) {
            }
        });
        // The wall entity has no GObject; its body sits at the origin, takes the Wall filter and
        // gets its shapes from the JSON file.
        wallNode = new PhysicsEntity(this,null, PhysicsEntity.CollisionType.Wall);
        wallNode.createBodyAt(0, 0);
        wallNode.setFilter("Wall", "Bullet", 0);
        wallNode.addLoadedShapes("res/physics/map1.json");
    }

    /**
     * Stage and frame timer come from the board's screen. Each named child other than bg* or top*
     * gets a ScoreTracker seeded from its clamped hex tile, and tickCards later sorts by that
     * score. top* children get order 1000000, the same as the overlay.
     */
    public void enter(MergeBoard board) {
        if (stateController!=null){
        stateController.setState("c1", 1);}
        this.hud = board.screen;
        this.stage = board.screen.stage;
        this.frameTimer = board.screen.frameTimer;
        this.board = board;
        configTables = board.gameModel.configTables;

        TilePos tilePos = new TilePos();

        for (int i = 0; i < children.size; i++) {
            GObject child = children.items[i];
            // Unnamed children get no tracker, so tickCards skips them.
            if (child.getName() == null) continue;
            if (child.getName().startsWith("bg")) continue;
            if (child.getName().startsWith("top")) {
                child.setSortingOrder(10000 * 100);
                continue;
            }
            float centerX = +UIUtils.getCenterX(child);
            float centerY = +UIUtils.getCenterY(child);
            gridMap.screenToHex(centerX, centerY, tilePos);

            // Clamping keeps children that lie outside the map on the grid's last column or row.
            tilePos.clampTo(gridMap.columns - 1, gridMap.rows - 1);

            ScoreTracker tracker = new ScoreTracker();
            tilePos.posX = tilePos.tileX;
            tilePos.posY = tilePos.tileY;
            tracker.stats.copyFrom(tilePos);
            tracker.computeScore();
            child.userData = tracker;
        }

        // Shifts the end marker's tracked position by 0.9 on both axes; the new score takes effect
        // at the next tickCards.
        GObject endNode = findChild("end");
        if (endNode != null) {
            ScoreTracker endTracker = (ScoreTracker) endNode.userData;
            endTracker.stats.posX += (0.9f);
            endTracker.stats.posY += (0.9f);
        }
        BattleScreen self = this;
        // Removed again in dispose.
        updateHandle = app.addKeyUpListener(i -> self.onAction(i));
        gameModel =((JellyGame) app).gameLogic;
        overlay = new GObject();
        addChild(overlay);
        overlay.setSortingOrder(1000000);
        cardLayer = new GObject();
        addChild(cardLayer);
        initLayout();
        this.initWorld();
        bossPending = false;
        // Named startMission so beginMission can cancel this first check if a mission starts
        // sooner.
        scheduler.schedule(2.0f,()->self.startMissionDelayed(),"startMission");
        levelBonus = gameModel.cardCollection.attributeSummary;
        // Hands gameModel a callback for OnHasNewCardChanged, keyed by this screen, that reloads
        // the bonuses and both stat tables.
        gameModel.postEvent(this, GameModel.GameEvent.OnHasNewCardChanged,()->{self.onCardChanged();});
        updateTowers();
        refreshSlotStats();

        gameModel.postEvent(this, GameModel.GameEvent.TestMapLevel,()->{self.onTestLevel();});
        // Only on level 1 of both the map module and the check-in module.
        if(gameModel.mapModule.getLevel()==1&&gameModel.checkInModule.getLevel()==1) {
            // first level of the first map: advance the scene flow
            gameModel.context.sdkBridge.showLevel();
        }
    }

    // debug keyboard shortcuts
    private boolean onAction(int keyCode) {
        switch (keyCode){
            case Input.Keys.NUM_0:
                showDebug=!showDebug;
                break;
            case Input.Keys.A:
                startMission(1.5f,-2.0f);
                break;
            case Input.Keys.F:
                finishMission();
                break;
            case Input.Keys.G:
                failMission();
                break;
            case Input.Keys.J:
                gameModel.acquireSpawnLock();
                break;
            case Input.Keys.K:
                gameModel.releaseSpawnLock();
                break;

        }
        return false;
    }



    private void onCardChanged(){
        levelBonus = gameModel.cardCollection.attributeSummary;
        updateTowers();
        refreshSlotStats();
    }
    /**
     * clearProjectiles only schedules the removal, so the new mission can start before the old
     * monsters leave.
     */
    private void onTestLevel(){
        clearProjectiles();
        beginMission();
    }
    private void startMissionDelayed(){
        scheduleStateCheck();
    }
    /**
     * Starts at once while spawnLockCount is above zero. Otherwise it polls every 0.3 s under the
     * name RepeatCheckState, which beginMission cancels; retryStateCheck does nothing while the
     * count is zero, so polling continues.
     */
    void scheduleStateCheck(){
        if(gameModel.spawnLockCount>0){
            beginMission();
        }
        else {
            BattleScreen self = this;
            scheduler.schedule(0.3f, () -> {
                self.retryStateCheck();
            }, "RepeatCheckState",-1);
        }
    }
    private void retryStateCheck() {
        if(gameModel.spawnLockCount>0){
            beginMission();
        }
    }

    /**
     * Each step is guarded so a screen that never ran enter can still be disposed. postEvent(this)
     * passes no event.
     */
    @Override
    protected void dispose() {
        super.dispose();
        if(gameModel!=null)
        gameModel.postEvent(this);
        if (updateHandle != null) {
            app.removeKeyUpListener(updateHandle);
        }
        if (world != null) {
            world.dispose();
            world = null;
        }
    }
    /**
     * Scores are recomputed every frame and used as the sorting order, so draw order follows each
     * tracker's position.
     */
    public void tickCards(){
        for (int i = 0; i < children.size; i++) {
            GObject child = children.items[i];
            if (child.userData == null) continue;
            ScoreTracker tracker = (ScoreTracker) child.userData;
            tracker.computeScore();
            child.setSortingOrder(tracker.score);
        }
    }


    /**
     * The vector from globalToLocal is overwritten in place with grid-cell coordinates. Inactive
     * slots grow only toward lower x and y: slot (2,4) then covers x 1.5..2.8. The first slot in
     * array order wins; the result is a board cell index (16..27) or -1.
     */
    int slotAt(float screenX, float screenY) {
        Vector2 cell = globalToLocal(screenX, screenY);

        gridMap.screenToCell(cell.x, cell.y, cell);

        for (int i = 0; i < slots.length; i++) {
            Slot slot = slots[i];
            touchRect.set(slot.bounds);
            if (board.isCellInactive(slot.index)) {
                touchRect.x -= 0.5f;
                touchRect.y -= 0.5f;
                touchRect.width += 0.5f;
                touchRect.height += 0.5f;
            }
            if (touchRect.contains(cell)) {
                return slot.index;
            }
        }
        return -1;
    }

    /**
     * The touch square spans from 0.7 below-left of the point to 0.3 above-right. Active slots
     * shift by 0.1 and stay 0.8 wide; inactive ones shift by 0.4 and widen to 1.1. For example,
     * active slot (2,4) spans x 1.9..2.7, and a touch at x 3.0 spans 2.3..3.3, so the two overlap.
     */
    int slotNear(float screenX, float screenY) {
        Vector2 cell = globalToLocal(screenX, screenY);

        gridMap.screenToCell(cell.x, cell.y, cell);
        cell.x -= 0.7f;
        cell.y -= 0.7f;
        touchRect.set(cell.x, cell.y,1f,1f);
        for (int i = 0; i < slots.length; i++) {
            Slot slot = slots[i];
            slotRect.set(slot.bounds);
            if (board.isCellInactive(slot.index)) {
                slotRect.x -= 0.4f;
                slotRect.y -= 0.4f;
                slotRect.width =1.1f;
                slotRect.height =1.1f;
            }
            else {
                slotRect.x -= 0.1f;
                slotRect.y -= 0.1f;
                slotRect.width = 0.8f;
                slotRect.height = 0.8f;
            }
            if (slotRect.overlaps(touchRect)) {
                return slot.index;
            }
        }
        return -1;
    }
    /**
     * The 0.7 touch square extends up-right from the point. Active slots keep their plain bounds,
     * while inactive slots grow as in slotNear.
     */
    public int slotOverlapping(float screenX, float screenY) {
        Vector2 cell = globalToLocal(screenX, screenY);

        gridMap.screenToCell(cell.x, cell.y, cell);
        touchRect.set(cell.x, cell.y,0.7f,0.7f);
        for (int i = 0; i < slots.length; i++) {
            Slot slot = slots[i];
            slotRect.set(slot.bounds);
            if (board.isCellInactive(slot.index)) {
                slotRect.x -= 0.4f;
                slotRect.y -= 0.4f;
                slotRect.width =1.1f;
                slotRect.height =1.1f;
            }

            if (slotRect.overlaps(touchRect)) {
                return slot.index;
            }
        }
        return -1;
    }

    /**
     * Spawns one normal monster at the given world position; the debug A key and the spawn timer
     * both land here.
     */
    MonsterActor startMission( float x, float y) {
        MonsterActor monster = new MonsterActor(this);
        MonsterActor.SpawnInfo info = new MonsterActor.SpawnInfo();
        info.spawnX=x;
        info.spawnY=y;
        monster.spawn(info);

        addChild(monster);
        projectiles.add(monster);
        return monster;
    }
    /**
     * Same as startMission but marked elite, which onMonsterDied rewards.
     */
    MonsterActor startBossWave(float x, float y){
        MonsterActor monster = new MonsterActor(this);
        MonsterActor.SpawnInfo info = new MonsterActor.SpawnInfo();
        info.spawnX=x;
        info.spawnY=y;
        info.elite=true;
        monster.spawn(info);

        addChild(monster);
        projectiles.add(monster);
        return monster;
    }

    /**
     * Bullets are not added to projectiles, so destroyProjectiles leaves them alone.
     */
    BulletActor spawnBullet(BulletActor.BulletSpawn spawn) {
        BulletActor bullet = new BulletActor(this);
        bullet.initFromSpawn(spawn);
        addChild(bullet);
        return bullet;
    }

    /**
     * Fixed physics step of 1/60 s.
     */
    private float accel=0.016666668f;
    /**
     * Step 0 runs update on every live node before world.step; step 1 runs updateDeath after it.
     * Destroyed nodes are skipped in both passes.
     */
    void stepBodies(int step, float delta) {

        PhysicsEntity node = nodeHead;
        while (node != null) {
            iterCurrent = node;
            // A node appended during the walk is visited in the same pass, unless it was appended
            // while the tail itself was being updated, because iterNext was already read as null.
            iterNext = node.child;
            if(!node.destroyed){
                if (step == 0) {
                    node.update(delta);
                } else if (step == 1) {
                    node.updateDeath(delta);
                }
            }
            // Reads the field, not a local, because removeNode may have moved iterNext past a node
            // unlinked during update or updateDeath.
            node = iterNext;
        }
        // Clearing the cursors means a removeNode outside a walk matches neither of them.
        iterCurrent=null;
        iterNext=null;
    }
    /**
     * The scheduler gets the raw delta before clamping. Each fixed step runs the update pass, then
     * world.step with 3 velocity and 8 position iterations, then the death pass.
     */
    void updateWorld(float delta) {
        scheduler.update(delta);
        // Frame time is capped at 0.25 s. The accumulator runs as many fixed steps as it holds,
        // and the rest carries over. With delta 0.05, three steps of about 0.0167 run.
        float clamped = Math.min(delta, 0.25f);
        accumulator += clamped;
        while (accumulator >= accel) {
            accumulator -= accel;

            stepBodies(0,accel);
            world.step(accel, 3, 8);
            stepBodies(1,accel);

        }
    }
    /**
     * Under the speed buff the same delta is fed twice, doubling both physics and scheduler time,
     * while tickCards still runs once.
     */
    @Override
    public void act(float delta){
        updateWorld(delta);
        if (gameModel.speedBuffActive){
            updateWorld(delta);
        }
        tickCards();
    }
    /**
     * The debug overlay needs a debugRenderer and showDebug. The matrix is a copy of the draw
     * transform, moved by the stage offset and scaled by 100, so one world unit draws as 100
     * pixels.
     */
    @Override
    public void draw(RenderContext drawContext) {
        super.draw(drawContext);
        if (debugRenderer == null) return;
        if(!showDebug) return;
        drawContext.begin();

        Matrix4 matrix =drawContext.transform.cpy();
        Vector2 offset = getStageOffset();
        matrix.translate(offset.x, offset.y,0);
        matrix.scale(100f,100f,1);

        debugRenderer.render(world, matrix);
    }

    // 添加节点到链表
    public void addNode(PhysicsEntity node) {
        if (nodeHead == null) {
            // 链表为空，头尾都设为新节点
            nodeHead = node;
            nodeTail = node;
        } else {
            // 将新节点添加到尾部
            node.parent = nodeTail;
            nodeTail.child = node;
            nodeTail = node;
        }
        // init runs after the node is linked, so it may already see its neighbours.
        node.init();
        nodeCount++;  // 增加节点计数

    }

    // 从链表中移除节点
    public void removeNode(PhysicsEntity node) {
        PhysicsEntity prev = node.parent;
        PhysicsEntity next = node.child;

        if (prev != null) {
            prev.child = next;
        }
        if (next != null) {
            next.parent = prev;
        }

        if (nodeHead == node) {
            nodeHead = next;
        }
        if (nodeTail == node) {
            nodeTail = prev;
        }

        // When the node being walked removes itself, both cursors move to its child, which is read
        // before the links are cleared.
        if (iterCurrent == node) {
            iterCurrent = node.child;
            iterNext = node.child;  // 更新迭代指针防止继续访问该节点
        }

        if (iterNext == node) {
            iterNext = node.child;
        }

        node.child = null;
        node.parent = null;
        node.destroyed=true;
        nodeCount--;  // 减少节点计数
    }

    /**
     * Spawns after 1 s under the name SpawnMonster, passing 10 as the last scheduler argument;
     * normal missions also need 10 kills.
     */
    void spawnMonster(){
        BattleScreen self = this;
        scheduler.schedule(1.0f,()->self.spawnMonsterNow(),"SpawnMonster",10);

    }
    private void spawnMonsterNow(){
        startMission( 1.5f, -2.0f);
    }
    private void startBossBattle(){
        hud.showBossWarning();
        startBossWave( 1.5f, -2.0f);
        app.soundManager.playSound("common/sound/sound_boss_mission");
    }

    /**
     * Elite kills add 1 to the offline kill count and normal kills add 0. finishMission's own
     * guard ignores kills after the target is reached.
     */
    void onMonsterDied(MonsterActor monster) {
        int rewardBase = monster.elite?1:0;
        gameModel.offlineModule.addKillCount(rewardBase);
        killCount++;
        if (killCount >= maxKillsBeforeEnd) {
            finishMission();
        }
    }

    /**
     * Returns early if a mission is already running. It cancels both pending start checks and
     * resets kills. Level 20 runs a boss with a target of 1, while level 21 runs normal spawns
     * with a target of 10.
     */
    void beginMission() {
        if (state == BattleState.Start) {
            return;
        }
        scheduler.cancel("RepeatCheckState");
        scheduler.cancel("startMission");
        state = BattleState.Start;
        killCount = 0;

        updateTowers();
        if (gameModel.checkInModule.getLevel() % 10 == 0) {
            maxKillsBeforeEnd = 1;
            startBossBattle();
        } else {
            maxKillsBeforeEnd = 10;
            spawnMonster();
        }
    }

    /**
     * Slow motion at 0.2, or 0.15 under the speed buff, with delay = timeScale × 4. At 0.2 the
     * steps land at 0.8 s (time scale reset), 1.3 s (success banner), 3.0 s (finish panel) and 5.0
     * s (next-level check).
     */
    void finishMission() {
        if (state == BattleState.Finish) {
            return;
        }
        board.updateUnlockedCells();
        state = BattleState.Finish;
        hud.timeScale = 0.2f;
        if (gameModel.speedBuffActive){
            hud.timeScale = 0.15f;
        }
        float delay = (hud.timeScale) * 4;
        BattleScreen self = this;
        scheduler.schedule( delay ,()->{self.resetTimeScale();});
        scheduler.schedule((0.5f + delay),()->{self.hideHud();});
        scheduler.schedule((2.2f + delay),()->{self.showFinishPanel();});
        scheduler.schedule((delay + 4.2f),()->{self.goToNextLevel();});
    }
    private void resetTimeScale(){
        hud.timeScale = 1.0f;
    }
    private void hideHud(){
        hud.showUpgradeSuccess();
    }
    /**
     * The level tip shows only when today's check-in is not done.
     */
    private void showFinishPanel(){
        gameModel.checkInModule.onMissionWon();
        if (!gameModel.checkInModule.isCheckedInToday()) {
            hud.showLevelTip();
        }
        gameModel.context.sdkBridge.showLevel();
    }
    /**
     * State is Finish here, so the next beginMission passes its guard once the spawn lock allows
     * it.
     */
    private void goToNextLevel() {
        UIUtils.debugLog("finishMission goto level", gameModel.checkInModule.getLevel());
        scheduleStateCheck();
    }
    /**
     * Repeat calls are ignored. The failure is recorded and the main view shown at 2 s; the
     * mission restarts at 3 s.
     */
    void failMission() {
        if (state == BattleState.Failed) {
            return;
        }
        hud.showUpgradeFail();
        state = BattleState.Failed;

        addAction( Actions.shake(2,48,48));

        BattleScreen self = this;
        scheduler.schedule(2.0f,()->{self.returnToLevelSelect();});
        scheduler.schedule(3.0f,()->{self.restartMission();});
        clearProjectiles();

    }
    private void returnToLevelSelect(){
        gameModel.checkInModule.onMissionFailed();
        UIUtils.debugLog("missionFailed goto level",gameModel.checkInModule.getLevel());
        hud.showLevelTip();
        gameModel.context.sdkBridge.showMain();
    }
    private void restartMission(){
        beginMission();
    }
    /**
     * With zero delay the removal runs on the next scheduler update instead of inside the caller.
     */
    void clearProjectiles() {
        BattleScreen self = this;
        scheduler.schedule(0,()->{self.destroyProjectiles();});
    }
    /**
     * Runs backward over projectiles and gives each monster a removeSelf action.
     */
    private void destroyProjectiles(){
        for (int i = projectiles.size - 1; i >= 0; i--) {
            MonsterActor monster = projectiles.get(i);
            monster.addAction(Actions.removeSelf());
        }
    }
    public void updateTowersNoop() {
    }

    /**
     * id is the layout row's id (0..11), and index is the board cell it maps to.
     */
    class Slot {
        int id;
        int gridX;
        int gridY;
        int index;
        Rectangle bounds;
    }

    void attachBlock(BattleBlockActor block) {
        addChild(block);
    }

    /**
     * RangeAttack entities get BulletContactHandler and all other types get a plain PhysicsEntity;
     * both are linked and initialised through addNode.
     */
    public PhysicsEntity createNode(GObject g, PhysicsEntity.CollisionType type) {
        PhysicsEntity node;
        if(type== PhysicsEntity.CollisionType.RangeAttack){
            node = new BulletContactHandler(this,g,type);
        }
        else {
            node = new PhysicsEntity(this,g,type);
        }
        addNode(node);
        return node;
    }

    enum BattleState {
        Start, Finish, Failed
    }

    public int currentLevel() {
      return   gameModel.checkInModule.getLevel();
    }

    /**
     * style is 1-based: controller state style - 1, and a y offset of -60 - (style - 1) × 10, so
     * style 3 sits 80 px up. The x offset is random in -30..-10. The label removes itself after
     * 1.5 s.
     */
    public void showDamageText(String text, GObject pivot, int style, boolean isCritical) {
        Vector2 pos = board.numberLayer.toStageCoords(pivot);
        GObject label = board.numberLayer.loadChild("battle/绿色伤害跳字");
        if(isCritical){
            GObject criticalLabel = label.findChild("critBg");
            criticalLabel.setVisible(true);
        }
        label.stateController.setState("c1", style - 1);
        ((UiLabel) label.findChild("text")).setText(text);
        float offsetX = MathUtils.random(-10, 10) - 20;
        label.setPosition(pos.x + offsetX, pos.y + (-60 - (style - 1) * 10));
        label.setScale(0.75f);
        label.transitions.setSpeed(1.5f);
        label.addAction(Actions.removeAfter(1.5f));
    }

    /**
     * r is 0..11, mapped to board cells 16..27. Returns null when the cell has no item or its item
     * has no current action.
     */
    public BattleUnit getTowerAt(int r) {
        DraggableItem cell = board.cells[r+16];
        if(cell.item==null||cell.item.currentAction==null) return null;
        return (BattleUnit) cell.item.currentAction;
    }

    public void updateTowersAll() {
        for(int i=0;i<12;i++){
            BattleUnit unit = getTowerAt(i);
            if(unit==null) continue;
            unit.refreshBattleInfo();
        }
    }

    /**
     * towerType runs from 1 to 4.
     */
    SlotStats getSlotStats(int towerType){
        return slotStats[towerType-1];
    }

    /**
     * Rewards start 100 px below the pivot's stage position.
     */
    public void spawnRewardAt(com.ui.BezierPoint value, GObject pivot) {
        Vector2 pos = cardLayer.toStageCoords(pivot);
        spawnRewards(value, pos.x, pos.y-100);
    }
        /**
         * Null parts are skipped without adding delay: for parts {a, null, b}, a flies at 0.15 s
         * and b at 0.30 s. The gold buff doubles each part.
         */
        public void spawnRewards(com.ui.BezierPoint value, float x, float y) {

        com.ui.BezierPoint[] parts = UIUtils.subdivideCurve(value);
        float delay = 0;
        for (int i=0;i<parts.length;i++){
            if(parts[i]==null) continue;
            delay += 0.15f;
            if(gameModel.goldBuffActive){
                spawnRewardDelayed(parts[i].scaleBy(2), x, y,delay);
            }else {
                spawnRewardDelayed(parts[i], x, y, delay);
            }
        }
        
    }
    public void spawnRewardDelayed(com.ui.BezierPoint value, float x, float y,float delay){
        BattleScreen self = this;
        addAction(Actions.delayRun(delay,()->self.flyGoldCoinDelayed(value, x, y)));
    }

    private void flyGoldCoinDelayed(com.ui.BezierPoint value, float x, float y) {

        flyGoldCoin(value, x, y);
    }

    /**
     * The coin is added to the card layer but drawn on the HUD's world stage. It scatters up to 40
     * px (in steps of 4) in 0.35 s, then flies to the HUD gold node at 1.2 s; the reward is added
     * once that flight ends.
     */
    public void flyGoldCoin(com.ui.BezierPoint value, float x, float y) {


        GObject coin =   new GObject();
        cardLayer.addChild(coin);
        GObject goldIcon = coin.loadChild("battle/gold");
        goldIcon.scaleTo(0.5f, 0.5f, true);
        goldIcon.setSortingOrder(10);

        coin.stage=hud.worldStage;
        coin.setPosition(x, y);
        coin.setScale(0.5f);
        float duration = 0.35f;
        coin.addAction(Actions.scaleTo(duration, duration));
        coin.addAction(Actions.moveTo(duration, x + (MathUtils.random(-10, 10) * 4), y + (MathUtils.random(-10, 10) * 4), Easing.QuadOut));
        BattleScreen self = this;
        coin.addAction(Actions.delayRun(1.2f,()->{self.flyRewardToHud(coin, value);}));
    }

    private void flyRewardToHud(GObject icon, com.ui.BezierPoint value) {
        BattleScreen self = this;
        hud.flyToGoldNode(icon,()->self.showReward(value));
    }

    private void showReward( com.ui.BezierPoint value){
        hud.addReward(value);
    }

    /**
     * Icons go out 0.15 s apart from 100 px below the pivot; a count of zero or less spawns
     * nothing.
     */
    public void spawnCardEffects(int count, GObject pivot) {
        Vector2 pos = cardLayer.toStageCoords(pivot);
        float startX = pos.x;
        float startY = pos.y-100;
        float delay = 0;
        int i = 0;
        for ( ; i < count; i++) {
            delay += 0.15;

            BattleScreen self = this;
            addAction(Actions.delayRun(delay, ()->self.flyCardIconNow(startX, startY)));
        }
    }

    private void flyCardIconNow(float startX, float startY) {
        flyCardIcon(startX, startY);
    }

    /**
     * Same scatter burst as the coin; the icon hands off to playCardFlight after 0.8 s.
     */
    public void flyCardIcon(float startX, float startY) {
        GObject icon = cardLayer.loadChild("card/卡牌动效icon");

        icon.stage = hud.worldStage;
        icon.scaleTo(0.5f, 0.5f, true);
        icon.setPosition(startX, startY);
        icon.setScale(0.2f);
        float duration = 0.2f;
        icon.addAction(Actions.scaleTo(duration, 0.35f));
        icon.addAction(Actions.moveTo(duration, startX + (MathUtils.random(-10, 10) * 4), startY + (MathUtils.random(-10, 10) * 4), Easing.QuadOut));
        BattleScreen self = this;
        icon.addAction(Actions.delayRun(0.8f, ()->self.playCardFlight(icon)));
    }

    /**
     * The icon is reparented to the scene's goldLayer and trails a streak, which runs twice as
     * fast under the speed buff. It curves to the centre of m_timeMachineBtn, converted to
     * scene-local coordinates. random(100) includes 100, so a bend direction of 1 comes from 50 of
     * 101 values. The sound plays 1.6 s later on this screen.
     */
    private void playCardFlight(GObject icon){
        icon.setParent(app.getCurrentScene().findChild("goldLayer"));
        StreakEffect streakEffect = new StreakEffect("common/BulletStreak", 0.2f, 5f, 70f);
        streakEffect.setEmit(0.5f,1,true);
        streakEffect.setPosition(icon.getWidth()*0.5f,icon.getHeight()*0.5f);
        streakEffect.setAngle(180);
        icon.addChild(streakEffect);
        streakEffect.start();
        if(gameModel.speedBuffActive) streakEffect.setTimeScale(2f);
        GObject target = app.getCurrentScene().findChild("m_bottomGroup").findChild("timeMachineNode").findChild("m_timeMachineBtn");
        Vector2 worldPos = target.localToGlobal(target.getWidth()*0.5f,target.getHeight()*0.5f);
        Vector2 targetPos = app.getCurrentScene().globalToLocal(worldPos.x,worldPos.y);

        int direction = MathUtils.random(100) <50 ? 1:-1;
        icon.addAction(Actions.sequence(Actions.scaleTo(0.15f,0.6f, Easing.BackOut),Actions.curveMoveTo(0.8f, icon.getX(), icon.getY(), targetPos.x, targetPos.y, MathUtils.random(0.1f,0.3f), MathUtils.random(0.2f,0.3f), MathUtils.random(0.5f,0.9f), MathUtils.random(0.05f,0.1f), direction),Actions.fadeTo(0.1f,0),Actions.removeSelf()));
        BattleScreen self = this;
        addAction(Actions.delayRun(1.6f, ()->self.playCardSound()));
    }

    private void playCardSound() {
        app.soundManager.playSoundLimited("common/sound/sound_get_card",0.3f,4);
    }

}
