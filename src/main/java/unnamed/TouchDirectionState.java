/*
 * Bullet state that steers its body straight toward the owner's target point at a speed of 800 on
 * every update, and sets a lifetime timer from the distance once per deactivation.
 */
package unnamed;

public class TouchDirectionState extends HitHandler {
    private float lastDx;
    private float lastDy;
    private int phase;

    TouchDirectionState(BulletActor owner) {
        super(owner);
    }

    @Override
    void onDeactivate() {
        // Phase -1 means the distance timer is still pending; the timer of 5 stays only if the
        // owner is not alive during this refresh.
        phase = -1;
        owner.body.setTimer(5f);
        refreshDirection();
    }

    void refreshDirection() {
        if (owner.owner.alive) {
            float distance;
            float dx = owner.owner.targetX - owner.getX();
            float dy = owner.owner.targetY - owner.getY();
            double dSq = dx * dx + dy * dy;
            // A nearly zero distance avoids dividing by zero; the velocity becomes zero.
            if (dSq < 0.000001) {
                this.lastDx = 0f;
                this.lastDy = 0f;
                distance = 0f;
            } else {
                distance = (float)Math.sqrt(dSq);
                float t = 1f / distance;
                this.lastDx = dx * t;
                this.lastDy = dy * t;
            }
            if (phase == -1) {
                this.phase = 1;
                // Time to cover the distance at 800, plus 0.05: a distance of 400 gives 0.55.
                // Phase 1 stops later updates from resetting it.
                owner.body.setTimer(distance / 800f + 0.05f);
            }
            owner.body.setVelocity(this.lastDx * 800f, this.lastDy * 800f);
        }
    }

    @Override
    void update(float dt) {
        // Copies the physics position to the actor before aiming, so the direction is taken from
        // where the body really is.
        owner.setPosition(owner.body.getPosition());
        refreshDirection();
    }

    @Override
    void onDamage(float amt) {
    }
}
