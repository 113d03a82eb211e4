package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A particle effect by name, from res/effects/&lt;name&gt;.p with its images beside it. It runs
 * while the node is in the running tree, at the node's position or following another node.
 */
public class EffectEmitter extends GObject {
    private static final ObjectMap<String, ParticleEffect> prototypes = new ObjectMap<>();

    /** Where applyPosition puts the emitter. */
    public float x, y;
    /** Where start puts the emitter. */
    public float spawnX, spawnY;
    private final ParticleEffect effect;
    private GObject followed;
    private boolean autoRemove;
    private boolean active = true;
    private float delay;
    private float effectScale = 1;

    public EffectEmitter(String effectName) {
        ParticleEffect prototype = prototypes.get(effectName);
        if (prototype == null) {
            prototype = new ParticleEffect();
            // A name with no effect file (one the code names only in escaped form) shows no particles.
            FileHandle file = Gdx.files.internal("res/effects/" + effectName + ".p");
            if (file.exists()) {
                prototype.load(file, Gdx.files.internal("res/effects"));
            }
            prototypes.put(effectName, prototype);
        }
        effect = new ParticleEffect(prototype);
    }

    /** Sets the effect back to its beginning. */
    public void init() {
        effect.reset();
    }

    public void reset() {
        init();
    }

    public void applyPosition() {
        setPosition(x, y);
    }

    /** Starts the effect again from the spawn point. */
    public void start() {
        setPosition(spawnX, spawnY);
        effect.start();
    }

    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    public void setLoop(boolean loop) {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.setContinuous(loop);
        }
    }

    /** Holds the effect back for that many seconds. */
    public void setDelay(float delay) {
        this.delay = delay;
    }

    /** An inactive effect stands still. */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        effect.scaleEffect(scale / effectScale);
        effectScale = scale;
    }

    /** Keeps the emitter on another node as it moves. */
    public void follow(GObject target) {
        followed = target;
    }

    @Override
    public void act(float delta) {
        if (!active) {
            return;
        }
        if (delay > 0) {
            delay -= delta;
            return;
        }
        if (followed != null && parent != null) {
            if (followed.disposed) {
                followed = null;
            } else {
                Vector2 local = parent.localPositionOf(followed, followed.bounds.pivotX, followed.bounds.pivotY);
                setPosition(local.x, local.y);
            }
        }
        AffineMatrix world = getWorldTransform();
        effect.setPosition(world.tx, world.ty);
        effect.update(delta);
        if (autoRemove && effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(RenderContext context) {
        if (delay > 0) {
            return;
        }
        context.bind(context.quadBatch);
        effect.draw(context.quadBatch.useBatch());
    }
}
