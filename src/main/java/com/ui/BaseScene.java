package com.ui;

/**
 * A scene with the application at hand and its own scheduler, ticked every frame.
 */
public class BaseScene extends Scene {
    public UiApplication app = screen;
    public Scheduler scheduler = new Scheduler();

    @Override
    public void render(float delta) {
        scheduler.update(delta);
    }
}
