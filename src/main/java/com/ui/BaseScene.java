package com.ui;

/**
 * A scene with its own scheduler, ticked every frame.
 */
public class BaseScene extends Scene {
    public Scheduler scheduler = new Scheduler();

    @Override
    public void render(float delta) {
        scheduler.update(delta);
    }
}
