/*
 * Bullet motion that, when started, attaches a looping emitter that follows the bullet, gives each
 * monster hit a particle effect, and plays a sound.
 */
package unnamed;

import com.ui.EffectEmitter;

public class BlueSmokeEffectSkill extends CurveBulletMotion {

    BlueSmokeEffectSkill(BulletActor bullet) {
        super(bullet);
    }

    @Override
    protected void onStart() {
        setEffectName("蓝色烟雾");
        final EffectEmitter emitter = new EffectEmitter("正面爆炸_蓝色水爆碎");
        emitter.init();
        // The emitter is placed at the bullet's spawn point first, then made to follow the bullet.
        emitter.spawnX = bullet.spawnX;
        emitter.spawnY = bullet.spawnY;
        emitter.start();
        emitter.follow(bullet);
        emitter.setLoop(true);
        emitter.setScale(0.3f);
        bullet.battle.overlay.addChild(emitter);

        // collectHits(90f) makes a hit node that flies with the bullet; each monster it passes gets a smoke particle.
        collectHits(90f).setListener(n->addSmokeEffect(n));

        bullet.app.soundManager.playSoundLimited("common/sound/polygon_explosion_ice", 0.15f, 3);
    }

    /**
     * Called once for each monster the hit node reports; each call adds a fresh ParticleConfig to
     * that monster.
     */
    private static void addSmokeEffect(MonsterActor monster) {
        final ParticleConfig config = new ParticleConfig();
        config.setParams(2.0f, 1);
        monster.addEffect(config);
    }
}
