/*
 * Base for bullet hit behaviour that stops the bullet on contact, makes the hit monster's view
 * attack, and optionally attaches a particle effect to it. Subclasses supply per-frame update,
 * deactivation and damage handling.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.ui.EffectEmitter;
import com.renviro.EffectType;

public abstract class HitHandler {
    BulletActor owner;

    HitHandler(BulletActor owner) {
        this.owner = owner;
    }

    void onHit(PhysicsEntity entity, Contact contact) {
        owner.body.setVelocity(0, 0);

        // The cast assumes every hit entity's view is a MonsterActor; any other view throws
        // ClassCastException.
        MonsterActor monsterActor = (MonsterActor) entity.view;
        monsterActor.attack(owner.body.holder);

        if (owner.config.hitEffect != null) {
            // Only particle-type effects are built, and only when a hit effect is configured.
            if (owner.config.hitEffectType == EffectType.Particle) {
                EffectEmitter effect = new EffectEmitter(owner.config.hitEffect);
                effect.reset();
                effect.x = owner.spawnX;
                effect.y = owner.spawnY;

                effect.start();
                effect.setDelay(0.3f);
                // The effect is added as a child of the hit view, so it is placed at that view's
                // centre, 20 units below centre on the y axis.
                effect.setPosition(entity.view.getWidth() * 0.5f, entity.view.getHeight() * 0.5f - 20);

                entity.view.addChild(effect);

                effect.setActive(true);
            }
        }
    }

    protected void onReset() {
    }

    abstract void update(float dt);

    abstract void onDeactivate();

    abstract void onDamage(float amount);
}
