/*
 * Ends the bullet's motion and turns it into an explosion. An auto-removed emitter at 0.3 scale is
 * placed at the bullet, follows it and is added to the battle overlay. collectHits(90) supplies a
 * contact handler, and a limited sound plays.
 */
package unnamed;

import com.ui.EffectEmitter;

public class ExplosionEffect extends CurveBulletMotion {
    ExplosionEffect(BulletActor bullet) {
        super(bullet);
    }

    @Override
    protected void execute() {
        final String img = "\u6b63\u9762\u7206\u70b8_\u7d2b\u5706\u5f62\u7206\u788e";
        finish();

        EffectEmitter e = new EffectEmitter(img);
        e.reset();
        e.x = bullet.getX();
        e.y = bullet.getY();
        e.applyPosition();
        e.follow(bullet);
        e.setAutoRemove(true);
        e.setScale(.3f);
        bullet.battle.overlay.addChild(e);

        // 对范围内被命中的怪物附加位移
        final BulletContactHandler brush = collectHits(90);
        final MoveTarget target = bullet.battle.moveTarget;
        // Each monster the handler reports gets its own DirectionalMover aimed at the battle's
        // shared move target.
        brush.setListener(m -> addExplosionParticles(target, m));

        bullet.app.soundManager.playSoundLimited("common/sound/polygon_explosion_fireball2", .15f, 3);
    }

    private static void addExplosionParticles(MoveTarget target, MonsterActor m) {
        DirectionalMover mover = new DirectionalMover();
        mover.configure(1, 5);
        mover.setTarget(target);
        mover.setSpeed(.2f);
        m.addEffect(mover);
    }

}
