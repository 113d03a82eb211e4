/*
 * Contact handler for a bullet. On first contact it disables the contact so no collision response
 * happens, and the touched monster takes an attack from holder. The optional listener is told only
 * if the monster survives. Pre-solve disables the contact again on every step.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.ui.GObject;

public class BulletContactHandler extends PhysicsEntity {

    interface HitListener {
        void onHitTarget(MonsterActor target);
    }

    private HitListener listener2;

    BulletContactHandler(BattleScreen game, GObject view, CollisionType category) {
        super(game, view, category);
    }

    @Override
    public void onBeginContact(PhysicsEntity other, Body selfBody, Contact contact) {
        contact.setEnabled(false);
        // Assumes every contact partner's view is a MonsterActor; any other view throws
        // ClassCastException.
        MonsterActor monster = (MonsterActor) other.view;
        monster.attack(holder);
        if (monster.isAlive() && listener2 != null) {
            listener2.onHitTarget(monster);
        }
    }

    @Override
    public void onPreSolve(PhysicsEntity other, Body selfBody, Contact contact, Manifold oldManifold) {
        contact.setEnabled(false);
    }

    void setListener(HitListener listener) {
        listener2 = listener;
    }
}
