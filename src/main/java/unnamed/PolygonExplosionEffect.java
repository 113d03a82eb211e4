/*
 * When executed, finishes the bullet's motion and spawns a pentagon explosion emitter at the
 * bullet's position. The emitter follows the bullet, removes itself automatically and is scaled to
 * 0.4. It then calls collectHits(140) and plays a rate-limited explosion sound.
 */
package unnamed;

import com.ui.EffectEmitter;

public class PolygonExplosionEffect extends CurveBulletMotion {
    @Override
    protected void execute() {
        finish();
        // 创建暗红色五边形爆炸效果
        EffectEmitter explosionEmitter = new EffectEmitter("正面爆炸_暗红色五边形爆碎");
        explosionEmitter.init();
        explosionEmitter.x = bullet.getX();
        explosionEmitter.y = bullet.getY();
        // Applies the x and y just set before the emitter is attached to the bullet.
        explosionEmitter.applyPosition();

        explosionEmitter.follow(bullet);
        explosionEmitter.setAutoRemove(true);
        explosionEmitter.setScale(0.4f);

        bullet.battle.overlay.addChild(explosionEmitter);
        collectHits(140);
        // 播放爆炸音效
        bullet.app.soundManager.playSoundLimited("common/sound/polygon_explosion_fireball3", 0.15f, 3);
    }
    PolygonExplosionEffect(BulletActor bullet){
        super(bullet);
    }
}
