package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.renviro.BulletConfig;
import com.renviro.EffectType;
import com.ui.EffectEmitter;
import com.ui.GObject;

/**
 * One bullet of a tower: a Bullet body in the battle world whose flight and hit are handled by
 * the HitHandler that its config's bullet type selects.
 */
public class BulletActor extends GObject implements PhysicsEntity.EntityListener {
    final BattleScreen battle;
    PhysicsEntity body;
    BulletConfig config;
    float spawnX;
    float spawnY;
    TargetState owner;
    HitHandler motion;
    private int maxWallHits;
    private int wallHits;

    BulletActor(BattleScreen battle) {
        this.battle = battle;
    }

    /**
     * What BattleUnit hands over: start point, config id (the tower type), the shot's AttackData
     * and the target's last position.
     */
    static class BulletSpawn {
        float spawnX;
        float spawnY;
        int configId;
        AttackData trajectory;
        TargetState owner;
    }

    void initFromSpawn(BulletSpawn spawn) {
        spawnX = spawn.spawnX;
        spawnY = spawn.spawnY;
        owner = spawn.owner;
        setPosition(spawnX, spawnY);
        config = battle.gameModel.configTables.bulletConfigs.get(spawn.configId);

        body = battle.createNode(this, PhysicsEntity.CollisionType.Bullet);
        body.createBody(spawnX, spawnY);
        body.addCircleFixture(10);
        body.setHolder(spawn.trajectory);
        body.setListener(this);

        if (config.effect != null && config.effectType == EffectType.Particle) {
            setEffect(config.effect);
        }
        switch (config.type) {
            case BombBullet:
                motion = new PolygonExplosionEffect(this);
                break;
            case PoisonBullet:
                motion = new ExplosionEffect(this);
                break;
            case FreezeBullet:
                motion = new BlueSmokeEffectSkill(this);
                break;
            case CurveBullet:
                motion = new CurveBulletMotion(this);
                break;
            default:
                motion = new TouchDirectionState(this);
                break;
        }
        motion.onDeactivate();
    }

    void setMaxWallHits(int maxWallHits) {
        this.maxWallHits = maxWallHits;
    }

    /**
     * A particle effect that flies with the bullet.
     */
    void setEffect(String name) {
        EffectEmitter emitter = new EffectEmitter(name);
        emitter.start();
        addChild(emitter);
    }

    @Override
    public void onUpdate(float dt) {
        motion.update(dt);
    }

    @Override
    public void onTick(float dt) {
    }

    @Override
    public void onRemoved(PhysicsEntity entity) {
    }

    /**
     * A monster hit goes to the motion and ends the bullet; every wall hit past maxWallHits ends
     * it too. The body is only marked here and removed after the world step.
     */
    @Override
    public void onContact(PhysicsEntity entity, Contact c) {
        if (entity.kind == PhysicsEntity.CollisionType.Monster) {
            motion.onHit(entity, c);
        } else if (entity.kind == PhysicsEntity.CollisionType.Wall && ++wallHits > maxWallHits) {
            body.startDying(0);
        }
    }

    @Override
    public void onContactBegin(PhysicsEntity entity, Contact c) {
    }

    @Override
    public void onContactEnd(PhysicsEntity entity, Contact c) {
    }

    @Override
    public void onDying(PhysicsEntity entity) {
    }
}
