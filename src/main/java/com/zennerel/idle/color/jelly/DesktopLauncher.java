package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import unnamed.DesktopAppHost;

/**
 * Desktop start: the game in a portrait window, with a stand-in for the Android ad and billing host.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Jelly");
        config.setWindowedMode(450, 800);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new GameApp(new DesktopAppHost()), config);
    }
}
