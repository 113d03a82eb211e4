package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * A shell that flies an arc to where its target stood at launch and acts on arrival
 * (execute). It passes over monsters on the way. The base shell hits what lies at the point
 * of arrival.
 */
public class CurveBulletMotion extends HitHandler {
    final BulletActor bullet;
    private final Vector2 start = new Vector2();
    private final Vector2 end = new Vector2();
    private final Vector2 next = new Vector2();
    private float duration;
    private float elapsed;
    private boolean arrived;
    private BulletContactHandler follower;

    CurveBulletMotion(BulletActor bullet) {
        super(bullet);
        this.bullet = bullet;
    }

    /**
     * Launch: the flight takes distance / 600 + 0.2 seconds, the arc rises a third of the
     * distance.
     */
    @Override
    void onDeactivate() {
        start.set(bullet.spawnX, bullet.spawnY);
        end.set(bullet.owner.targetX, bullet.owner.targetY);
        duration = start.dst(end) / 600f + 0.2f;
        onStart();
    }

    protected void onStart() {
    }

    /**
     * Arrival hook; runs from the bullet's update, outside the world step.
     */
    protected void execute() {
        finish();
        collectHits(40);
    }

    @Override
    void update(float dt) {
        bullet.setPosition(bullet.body.getPosition());
        if (arrived) return;
        elapsed += dt;
        if (elapsed >= duration) {
            execute();
            return;
        }
        float t = Math.min((elapsed + dt) / duration, 1f);
        next.set(start).lerp(end, t);
        next.y -= start.dst(end) / 3f * 4f * t * (1f - t);
        Vector2 pos = bullet.body.getPosition();
        float vx = (next.x - pos.x) / dt;
        float vy = (next.y - pos.y) / dt;
        bullet.body.setVelocity(vx, vy);
        if (follower != null) {
            follower.setVelocity(vx, vy);
        }
    }

    /**
     * Shells do not stop on monsters they pass.
     */
    @Override
    void onHit(PhysicsEntity entity, Contact contact) {
    }

    /**
     * Stops the shell and removes it shortly after; its position stays readable until then.
     */
    void finish() {
        arrived = true;
        bullet.body.setVelocity(0, 0);
        bullet.body.startDying(0.15f);
        if (follower != null) {
            follower.setVelocity(0, 0);
            follower.setTimer(0.01f);
        }
    }

    /**
     * A RangeAttack node of the given radius at the bullet, carrying the bullet's AttackData:
     * every monster it touches is attacked once. Made in flight it travels with the shell until
     * arrival; made on arrival it lasts one step.
     */
    BulletContactHandler collectHits(float radius) {
        BulletContactHandler hits = (BulletContactHandler) bullet.battle.createNode(null, PhysicsEntity.CollisionType.RangeAttack);
        hits.createBody(bullet.getX(), bullet.getY());
        hits.addCircleFixture(radius);
        hits.setHolder(bullet.body.holder);
        if (arrived) {
            hits.setTimer(0.01f);
        } else {
            follower = hits;
        }
        return hits;
    }

    /**
     * A trail effect that flies with the shell.
     */
    void setEffectName(String name) {
        bullet.setEffect(name);
    }

    @Override
    void onDamage(float amount) {
    }
}
