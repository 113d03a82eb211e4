/*
 * Application root that wires the platform host, service bridge and event reporter at
 * construction, then drives the game model every frame. initScreen creates the model and screen
 * stack; onLoaded builds and loads the config tables through the shared JsonMapper, then
 * initialises the model, creating one if none exists. onPause disposes the tables and the model,
 * and act skips the model update until a later onLoaded recreates it. onResume and resumeInput
 * pass visibility changes to the model and the current scene, and desktop builds also register
 * keyboard cheats.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ui.UiApplication;
import com.renviro.ValueConfig;

import unnamed.AppHost;
import unnamed.ServiceBridge;

public class JellyGame extends UiApplication {

    public GameModel gameLogic;
    public AppHost appHost;
    public ServiceBridge inputHandler2;
    /**
     * Created at field initialisation, so ConfigTables can read it when onLoaded runs.
     */
    public JsonMapper configLoader = new JsonMapper();
    public ValueConfig valueConfig;
    public EventReporter sdkBridge;
    public VideoTagHelper screenStack;

    public JellyGame(AppHost adHandler) {
        this.appHost = adHandler;
        this.inputHandler2 = new ServiceBridge(this);
        // Host callbacks go to the ServiceBridge made just above for this game.
        this.appHost.setCallback(this.inputHandler2);
        this.sdkBridge = new EventReporter(this);
    }

    @Override
    public void act(float delta) {
        // The game model ticks after the base act, with the same delta. It is skipped while no
        // model exists.
        super.act(delta);
        if (this.gameLogic != null) {
            this.gameLogic.update(delta);
        }
    }

    @Override
    public void onLoaded() {
        if (this.configLoader == null) {
            this.configLoader = new JsonMapper();
        }

        ConfigTables tables = new ConfigTables(this);
        this.valueConfig = tables.valueConfig;
        // Kept in the inherited loader field before loading, so onPause can dispose it later.
        this.loader = tables;
        this.loader.loadConfigs();

        // Reuses the model made in initScreen and creates one only when it is absent, for example
        // after onPause cleared it; init runs on both paths.
        if (this.gameLogic == null) {
            this.gameLogic = new GameModel(this);
        }
        this.gameLogic.init();
    }

    @Override
    public void initScreen() {
        // Always replaces any existing model with a fresh one before the base screen setup runs.
        this.gameLogic = new GameModel(this);
        this.screenStack = new VideoTagHelper(this);
        super.initScreen();
    }

    @Override
    public void onPause() {
        // Releases the tables and the game model. act() skips the update until onLoaded
        // rebuilds them.
        if (this.loader != null) {
            this.loader.dispose();
            this.loader = null;
        }

        if (this.gameLogic != null) {
            // onDestroy runs before the reference is cleared, while the model is still reachable.
            this.gameLogic.onDestroy();
            this.gameLogic = null;
        }
    }

    @Override
    protected void registerCheats() {
        registerDebugCheats();
    }

    // Keyboard cheats, only on desktop builds.
    private void registerDebugCheats() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.addKeyDownListener(new KeyDownListener() {
                @Override
                public boolean onKeyDown(int keycode) {
                    // Keys are ignored until loading finishes, since the model they act on may not
                    // be set up yet. Every path returns false.
                    if (!JellyGame.this.loaded) {
                        return false;
                    } else {
                        if (keycode == Input.Keys.A) {
                            JellyGame.this.gameLogic.addGoldFromString("500t");
                        }

                        if (keycode == Input.Keys.B) {
                            JellyGame.this.gameLogic.addDiamond(100);
                            JellyGame.this.gameLogic.achievementModule.addCardChips(10);
                        }

                        if (keycode == Input.Keys.C) {
                            JellyGame.this.gameLogic.achievementModule.cheatComplete();
                        }

                        if (keycode == Input.Keys.D) {
                            JellyGame.this.gameLogic.cardShopManager.resetCardShop();
                        }

                        if (keycode == Input.Keys.MINUS) {
                            JellyGame.this.gameLogic.checkInModule.increaseLevel();
                        }

                        if (keycode == Input.Keys.EQUALS) {
                            JellyGame.this.gameLogic.checkInModule.cheatReset();
                        }

                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // The base resume runs first, then the model, then the scene.
        super.onResume();
        if (this.gameLogic != null) {
            this.gameLogic.onHide();
        }

        // No scene may be current yet, so it is checked before use.
        if (this.getCurrentScene() != null) {
            this.getCurrentScene().onHide();
        }

    }

    @Override
    public void resumeInput() {
        super.resumeInput();
        if (this.gameLogic != null) {
            this.gameLogic.onShow();
        }

        if (this.getCurrentScene() != null) {
            this.getCurrentScene().onShow();
        }

    }
}
