/*
 * Boots the game and drives it through the libGDX application lifecycle. create loads Box2D,
 * builds a JellyGame around the optional host, and fills a UiApplication.SceneSpec before handing
 * it to the engine. The spec maps layout node names to widget constructors, lists asset and actor
 * factories, and says which packages, skeleton files and fonts each named scene loads. render
 * clears the screen to black and has the engine draw one frame between two FpsCounter calls, all
 * behind the renderState gate. On desktop, pause and resume open and close that gate and switch
 * continuous rendering; on other platforms, pause leaves drawing running.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.ui.UiApplication;
import com.ui.UIUtils;

import unnamed.BattleScreen;
import unnamed.BoardSettings;
import unnamed.CardGroup;
import unnamed.CardShopItemView;
import unnamed.MainGameScene;
import unnamed.MapLevelPanel;
import unnamed.BuffTimerPanel;
import unnamed.ProgressBarWidget;
import unnamed.SkeletonAssets;
import unnamed.ShopVideoItem;
import unnamed.SkeletonActor;
import unnamed.SpineRenderer;
import unnamed.StatPanel;
import unnamed.TaskTabWidget;
import unnamed.AppHost;

public class GameApp extends ApplicationAdapter {

    /**
     * The no-argument form leaves sdk null, and create then passes that null into the JellyGame
     * constructor.
     */
    public GameApp() {

    }

    public GameApp(AppHost sdk) {
        this.sdk = sdk;
    }

    /**
     * This is the render gate: 0 makes render return at once and 1 lets it draw. Only a desktop
     * pause with pauseRequested set sets it to 0, and resume sets it back to 1.
     */
    private int renderState = 1;
    /**
     * On desktop, a pause is ignored unless this is true, so the game keeps drawing while the
     * window is inactive.
     */
    public boolean pauseRequested = false;

    @Override
    public void create() {
        UIUtils.debugLog("GameApp create");
        // Box2D.init loads the physics library's native code, and it runs before the engine is
        // built.
        Box2D.init();

        engine = new JellyGame(sdk);

        UiApplication.SceneSpec spec = new UiApplication.SceneSpec();
        spec.fallbackTitle = "ALSSchlangesans-Black";
        // The design size is portrait, 1080 wide by 1920 tall.
        spec.designWidth = 1080;
        spec.designHeight = 1920;

        // Each key is a node type name that maps to the constructor for that widget. Putting the
        // same key again keeps only the last factory.
        spec.nodeFactories.put("GameWorld", MainGameScene::new);
        spec.nodeFactories.put("BattleLayer", BattleScreen::new);
        spec.nodeFactories.put("ParkLayer", BoardSettings::new);
        spec.nodeFactories.put("MainScene", MainScene::new);
        spec.assetFactories.add(SkeletonAssets::new);
        spec.actorFactories.add(SpineRenderer::new);
        spec.nodeFactories.put("SpineNode", SkeletonActor::new);
        spec.nodeFactories.put("LevelGroup", MapLevelPanel::new);
        spec.nodeFactories.put("BuffNode", BuffTimerPanel::new);
        spec.nodeFactories.put("MonsterHpBar", ProgressBarWidget::new);
        spec.nodeFactories.put("ShopVideoItem", ShopVideoItem::new);
        spec.nodeFactories.put("ShopCardItem", CardShopItemView::new);
        spec.nodeFactories.put("TaskBtnNode", TaskTabWidget::new);
        spec.nodeFactories.put("CardItemNode", StatPanel::new);
        spec.nodeFactories.put("CardItemInfoNode", CardGroup::new);
        spec.assetFactories.add(ShapeLoader::new);

        // The main scene preloads seven skeleton files, twelve UI packages and three font entries.
        UiApplication.SceneData mainScene = new UiApplication.SceneData();
        mainScene.spines.add("paota1.skel");
        mainScene.spines.add("paota2.skel");
        mainScene.spines.add("paota3.skel");
        mainScene.spines.add("paota4.skel");
        mainScene.spines.add("fangtang.skel");
        mainScene.spines.add("tangdou.skel");
        mainScene.spines.add("qiqiu.skel");

        mainScene.packages.add("res/font.fui");
        mainScene.packages.add("res/main.fui");
        mainScene.packages.add("res/effect.fui");
        mainScene.packages.add("res/battle.fui");
        mainScene.packages.add("res/ad.fui");
        mainScene.packages.add("res/common.fui");

        mainScene.packages.add("res/dailyCheckIn.fui");
        mainScene.packages.add("res/dailyTask.fui");
        mainScene.packages.add("res/card.fui");
        mainScene.packages.add("res/timeMachine.fui");
        mainScene.packages.add("res/upgrade.fui");
        mainScene.packages.add("res/mission_state.fui");

        mainScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf"));
        // The same font file is registered three times. The later two entries add an int argument
        // and black, so each variant is its own entry.
        mainScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf", 1, Color.BLACK));
        mainScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf", 2, Color.BLACK));

        // Scene keys must match the preloadScene names set below, "MainScene" and "LoadingScene".
        spec.scenes.put("MainScene", mainScene);

        // The loading scene needs only two packages and the same three font entries.
        UiApplication.SceneData loadScene = new UiApplication.SceneData();
        loadScene.packages.add("res/loading.fui");
        loadScene.packages.add("res/font.fui");
        loadScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf"));
        loadScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf", 1, Color.BLACK));
        loadScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf", 2, Color.BLACK));

        spec.scenes.put("LoadingScene", loadScene);

        // TestScene is registered, but neither branch below selects it as preloadScene.
        UiApplication.SceneData testScene = new UiApplication.SceneData();
        testScene.spines.add("fangtang.skel");
        testScene.packages.add("res/font.fui");
        testScene.packages.add("res/battle.fui");
        testScene.spines.add("qiqiu.skel");
        testScene.spines.add("tangdou.skel");
        testScene.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf"));
        spec.scenes.put("TestScene", testScene);

        // On desktop, both fields are assigned twice and the second pair wins, so desktop starts
        // at MainScene with MainScene::new and skips the loading scene. Other platforms start at
        // LoadingScene.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            spec.preloadScene = "LoadingScene";
            spec.sceneFactory = LoadingScene::new;

            spec.preloadScene = "MainScene";
            spec.sceneFactory = MainScene::new;
        } else {
            spec.preloadScene = "LoadingScene";
            spec.sceneFactory = LoadingScene::new;
        }
        engine.applyConfig(spec);
        // frameLoop is created only after applyConfig, so render's null checks cover any frame
        // drawn before it exists.
        frameLoop = new FpsCounter(engine);
    }

    private FpsCounter frameLoop;
    private JellyGame engine;
    private AppHost sdk;

    @Override
    public void render() {
        if (renderState == 0) {
            return;
        }

        // markStart before clearing and tick after drawing bracket all of the frame's work.
        if (frameLoop != null) {
            frameLoop.markStart();
        }

        // The clear color is opaque black, written as 0/255 channel values.
        float r = 0 / 255f;
        float g = 0 / 255f;
        float b = 0 / 255f;
        float a = 1.0f;
        Gdx.gl.glClearColor(r, g, b, a);
        // Only the color buffer is cleared; depth and stencil are left as they are.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // engine is null after dispose, so a late render call clears the screen but draws nothing.
        if (engine != null)
            engine.renderFrame();

        if (frameLoop != null) {
            frameLoop.tick();
        }
    }

    @Override
    public void resize(int width, int height) {
        // width and height are not forwarded, because applyViewport takes no size.
        if (engine != null) {
            engine.applyViewport();
        }
    }

    @Override
    public void dispose() {
        if (engine != null) {
            engine.dispose();
            // Setting engine to null makes render, resize, pause and resume skip engine calls
            // after disposal, and a second dispose does nothing.
            engine = null;
        }
    }


    @Override
    public void resume() {
        // A desktop resume turns continuous rendering back on and requests a frame, so one is
        // drawn even if rendering had stopped. It reopens the gate and resumes input only when the
        // gate was closed.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.graphics.setContinuousRendering(true);
            Gdx.graphics.requestRendering();
            if (renderState == 0) {
                renderState = 1;
                if (engine != null) {
                    engine.resumeInput();
                }
            }
        } else {
            // On other platforms, every resume reopens the gate and resumes input, whatever the
            // earlier state.
            renderState = 1;
            if (engine != null) {
                engine.resumeInput();
            }
        }
    }

    @Override
    public void pause() {
        // A desktop pause acts only when pauseRequested is set. It closes the render gate and
        // stops continuous rendering before the engine call. Other platforms leave renderState and
        // rendering as they were and only make the engine call.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (pauseRequested) {
                renderState = 0;
                Gdx.graphics.setContinuousRendering(false);
                if (engine != null) {
                    engine.onResume();
                }
            }
        } else {
            if (engine != null) {
               engine.onResume();
            }
        }
    }
}
