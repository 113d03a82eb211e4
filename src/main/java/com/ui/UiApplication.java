/*
 * Runs a single-window UI app: the constructor builds a y-down camera, renderer, tween manager,
 * input handler, tickers and audio, and records itself in the static field. applyConfig must then
 * be given a SceneSpec; it sets the design size, adds actors, fits the viewport, reads language
 * data, creates the asset loader and package manager, and starts loading the preload scene. When
 * that loading reports done, the start scene is switched in. renderFrame is the per-frame entry:
 * it clamps delta, feeds input, acts only while runState is positive, lays out and draws the tree.
 * Scene changes run through queued actions, so the old scene is disposed before the new one is
 * created.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import unnamed.Action;
import unnamed.Actions;
import unnamed.TweenManager;

public class UiApplication extends GObject implements InputProcessor {
    /**
     * Set in the constructor; dispose clears it only while it still points at the instance being
     * disposed, so disposing an older app leaves a newer one registered.
     */
    public static UiApplication instance;

    /**
     * switchScene(String) wraps a lookup by name in one of these, so the lookup is deferred until
     * the scene is actually entered.
     */
    public interface SceneFactory {
        Scene create();
    }

    public interface SceneEnterListener {
        void onSceneEnter(Scene scene);
    }

    /**
     * While a scene loads by polling, this is called once per poll; with a ready scene it is
     * called once with progress 1 and finished true.
     */
    public interface LoadingListener {
        void onLoadingUpdate(float progress, boolean finished);
    }

    public static class FontConfig {
        public String path; //字体路径
        public String name;
        public int size;
        public Color color;

        public FontConfig(String path) {
            this.path = path;
            // Every "res/", ".otf" and ".ttf" is stripped wherever it occurs, so
            // "res/ui/title.otf" becomes the name "ui/title".
            this.name = path.replace("res/", "").replace(".otf", "").replace(".ttf", "");
        }

        public FontConfig(String path, int size, Color color) {
            this.path = path;
            this.name = path.replace("res/", "").replace(".otf", "").replace(".ttf", "");
            this.size = size;
            this.color = color;
            // The size suffix keeps one font file at several sizes apart: "res/ui/title.otf" at 24
            // is named "ui/title|24".
            this.name = this.name + "|" + size;
        }
    }

    /**
     * Paths loadScene queues for one scene; ready picks a blocking load over per-frame polling,
     * and firstLoad lets this scene's completion fire onLoaded.
     */
    public static class SceneData {
        public boolean ready = false; //资源是否一次性加载
        public boolean firstLoad = true; //是否是首次加载
        public Array<String> textures = new Array<>(String.class);
        public Array<String> packages = new Array<>(String.class);
        public Array<String> animations = new Array<>(String.class);
        public Array<String> spines = new Array<>(String.class);
        public Array<String> fonts = new Array<>(String.class);
        public Array<String> atlases = new Array<>(String.class);
        public Array<FontConfig> fontConfigs = new Array<>(FontConfig.class); // 字体配置
    }

    /**
     * Built by loadLanguageMeta: mode comes from a "mode" field, values holds every other field
     * except "name" and "key", and texts holds sub-entries for keys whose third part starts with
     * "texts".
     */
    public static class LanguageEntry {
        public int mode = 0;
        public ObjectMap<String, String> values = new ObjectMap<>();
        public IntMap<LanguageEntry> texts = null;
    }

    public static class SceneSpec {
        public String fallbackTitle; //后备标题
        public String startScene; //启动场景名称
        public String preloadScene; //预加载场景名称

        public SceneFactory sceneFactory;
        public ObjectMap<String, PackageManager.NodeFactory> nodeFactories = new ObjectMap<>();
        public ObjectMap<String, String> languageTexts = new ObjectMap<>();
        //场景数据
        public ObjectMap<String, SceneData> scenes = new ObjectMap<>();

        public Array<AssetLoader.AssetFactory> assetFactories = new Array<>();
        public Array<SpriteRenderer.ActorFactory> actorFactories = new Array<>();
        public ObjectMap<String, PackageManager.PackageSpec> packageSpecs = new ObjectMap<>();
        public int designWidth = 540;
        public int designHeight = 960;
    }

    /**
     * Positive lets act and loaderTicker run; 0 freezes them while input, layout and drawing
     * continue. The T and P keys change it.
     */
    protected int runState = 1;
    /**
     * Sums the unclamped frame delta, so it can run ahead of the time given to act.
     */
    protected float elapsedTime = 0;

    public Scheduler actionManager = new Scheduler();
    public ObjectMap<String, ObjectMap<String, String>> commonLanguageMeta;
    public ObjectMap<String, ObjectMap<String, LanguageEntry>> languageMeta;
    /**
     * Set by the first firstLoad scene to finish, so onLoaded fires once; disposeResources resets
     * it and calls onPause.
     */
    public boolean loaded;
    /**
     * Set by applyViewport and cleared at the end of renderFrame, so it stays true only through
     * the next frame's draw.
     */
    public boolean resized;

    /**
     * Nothing in this class changes it, so title and language lookups use "en".
     */
    private String languageCode = "en";
    private SceneSpec config;
    public AssetLoader assetLoader;
    public ObjectMap<String, String> languageTexts;
    public String fallbackTitle;
    //资源包管理
    public PackageManager assets;
    public ConfigProvider loader;
    protected Scene currentScene;

    //渲染
    public SpriteRenderer renderer;
    public Shaders shaders = new Shaders();

    public ScalingViewport viewport;
    //输入管理
    public InputHandler inputHandler;

    public int viewportWidth, viewportHeight;

    /**
     * Holds the app itself; updated from act, and only while assets exists.
     */
    public Ticker sceneTicker;
    /**
     * Updated in renderFrame after layout, while runState is positive and assets exists.
     */
    public Ticker loaderTicker;

    public Ticker fxTicker;

    //音频管理
    public AudioManager soundManager;

    /**
     * Defaults until applyConfig copies the spec's design size; computeConfig reads these through
     * applyViewport.
     */
    private int designWidth = 540, designHeight = 960;

    private Array<KeyDownListener> keyDownListeners;
    private Array<KeyUpListener> keyUpListeners;
    private Array<ScrollListener> scrollListeners;

    /**
     * Refreshed at the start of each renderFrame that runs.
     */
    public long lastUpdateMillis;


    public UiApplication() {
        instance = this;
        app = this;

        attributes = new ObjectMap<>();
        renderer = new SpriteRenderer();

        OrthographicCamera camera = new OrthographicCamera();
        // Passing true makes y grow downward with the origin at the top left, matching screen and
        // touch coordinates.
        camera.setToOrtho(true);

        // Starts stretched to the backbuffer size; applyViewport later replaces the world size and
        // screen bounds.
        viewport = new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);

        // Gives the renderer a projection before applyViewport sets the final one.
        renderer.setProjection(camera.combined);

        tweens = new TweenManager();
        inputHandler = new InputHandler();

        sceneTicker = new Ticker();
        sceneTicker.add(this);
        loaderTicker = new Ticker();
        fxTicker = new Ticker();

        soundManager = new AudioManager(this);

        lastUpdateMillis = System.currentTimeMillis();
    }

    /**
     * 快速启动应用
     */
    protected void start(SceneSpec spec) {
        // Must come before initScreen, which reads asset factories, package specs and scenes from
        // config.
        config = spec;

        initScreen();
        Gdx.input.setInputProcessor(this);
        // Android's back key reaches the key listeners only when it is caught.
        Gdx.input.setCatchKey(4, true);
    }

    /**
     * 根据此 SceneSpec 启动屏幕。
     */
    public void applyConfig(SceneSpec spec) {
        app.fallbackTitle = spec.fallbackTitle;
        app.languageTexts = spec.languageTexts;

        // Design size must be set before applyViewport, which passes it to computeConfig.
        designWidth = spec.designWidth;
        designHeight = spec.designHeight;
        // The RootActor goes in before every actor built by the spec's factories.
        renderer.addActor(new RootActor());

        for (int i = 0; i < spec.actorFactories.size; i++) {
            renderer.addActor(spec.actorFactories.get(i).create());
        }

        applyViewport();
        start(spec);
        // Runs layout once the viewport and screen exist, before startScreen.
        refreshLayout();
        startScreen();
    }

    /**
     * 此屏幕的开始设计
     */
    public void applyViewport() {
        //屏幕设定 , 分辨率等级
        ScreenConfig result = computeConfig("auto", designWidth, designHeight, false);
        // Example on a 1080x2400 screen with a 540x960 design: auto picks fixed_width, r is 2, so
        // the world is 540x1200 units and the design width fills the screen exactly.
        viewport.setWorldSize(result.viewportWidth, result.viewportHeight);
        // The final true centres the camera on the world.
        viewport.update(result.screenWidth, result.screenHeight, true);
        renderer.setProjection(viewport.getCamera().combined);
        viewport.getCamera().update();
        // These hold screen pixels, not world units; the viewport's own world size is set just
        // above.
        viewportWidth = result.screenWidth;
        viewportHeight = result.screenHeight;
        setSize(result.worldWidth, result.worldHeight);
        //获取比例
        setScale(result.scale);
        resized = true;
    }

    /**
     * Any mode other than "auto" becomes fixed_height. In auto, dHeight * screenWidth /
     * screenHeight is the width the design gets if its height fills the screen; if that is below
     * the design width, height fitting would cut the sides, so width is fixed. For 1080x1920 and
     * 540x960 it is 540, not below 540, so fixed_height.
     */
    public static ScreenConfig computeConfig(String fillServer, int designWidth, int designHeight, boolean isIos) {
        float screenWidth = Gdx.graphics.getWidth(), screenHeight = Gdx.graphics.getHeight();
        float dWidth = designWidth, dHeight = designHeight;

        //非 auto 模式一律按固定高度处理
        String str = "fixed_height";
        if (fillServer.equals("auto")) {
            str = dHeight * screenWidth / screenHeight < dWidth ? "fixed_width" : "fixed_height";
        }
        return computeConfig(str, screenWidth, screenHeight, dWidth, dHeight, isIos);
    }

    /**
     * With isIos the world is in design units along the fixed axis, scale is pixels per unit and
     * the viewport is the full screen. Otherwise scale stays 1 and world and viewport are both the
     * screen divided by r; an unknown mode leaves r at 1, so world equals screen pixels. Results
     * are truncated: 2337 / 2 gives a world height of 1168.
     */
    private static ScreenConfig computeConfig(String fillServer, float screenWidth, float screenHeight, float designWidth, float designHeight, boolean isIos) {
        float scale, worldW, worldH, viewportW, viewportH;
        if (isIos) {
            if (fillServer.equals("fixed_height")) {
                scale = screenHeight / designHeight;
                worldW = screenWidth * designHeight / screenHeight;
                worldH = designHeight;
                viewportW = screenWidth;
                viewportH = screenHeight;
            }
            else if (fillServer.equals("fixed_width")) {
                scale = screenWidth / designWidth;
                worldW = designWidth;
                worldH = screenHeight * designWidth / screenWidth;
                viewportW = screenWidth;
                viewportH = screenHeight;
            }
            else {
                scale = 1;
                worldW = designWidth;
                worldH = designHeight;
                viewportW = screenWidth;
                viewportH = screenHeight;
            }
        }
        else {
            float r = 1;
            if (fillServer.equals("fixed_height")) {
                r = screenHeight / designHeight;
            }
            else if (fillServer.equals("fixed_width")) {
                r = screenWidth / designWidth;
            }

            scale = 1;
            worldW = screenWidth / r;
            worldH = screenHeight / r;
            viewportW = worldW;
            viewportH = worldH;
        }

        ScreenConfig result = new ScreenConfig();
        result.designWidth = (int) designWidth;
        result.designHeight = (int) designHeight;
        result.screenWidth = (int) screenWidth;
        result.screenHeight = (int) screenHeight;
        result.viewportWidth = (int) viewportW;
        result.viewportHeight = (int) viewportH;
        result.worldWidth = (int) worldW;
        result.worldHeight = (int) worldH;
        result.scale = scale;
        result.pixelRatio = 2; //根据需要设置
        return result;
    }

    private static class ScreenConfig {
        int designWidth = 540;
        int designHeight = 960;

        int screenWidth = 540;
        int screenHeight = 960;

        int viewportWidth = 540;
        int viewportHeight = 960;

        int worldWidth = 540;
        int worldHeight = 960;

        float scale = 1;
        float pixelRatio = 2;
    }

    //初始化页面
    public void initScreen() {
        loadLanguageMeta();
        assetLoader = new AssetLoader();
        for (int i = 0; i < config.assetFactories.size; i++) {
            AssetLoader.AssetRequest c = config.assetFactories.get(i).create();
            assetLoader.addRequest(c);
        }

        assets = new PackageManager(this);
        assets.nodeFactories = config.nodeFactories;
        for (ObjectMap.Entry<String, PackageManager.PackageSpec> c : config.packageSpecs) {
            assets.put(c.key, c.value);
        }

        loadScene(config.preloadScene, this::onInitLoading);
    }

    /**
     * 当初始化加载完成时触发
     *
     * @param currProgress 当前进度
     * @param done         是否完成
     */
    private void onInitLoading(float currProgress, boolean done) {
        // Progress updates before completion are ignored; a null or empty start scene name falls
        // back to the spec's scene factory.
        if (done) {
            if (config.startScene == null || config.startScene.isEmpty()) {
                switchScene(config.sceneFactory);
            }
            else {
                switchScene(config.startScene);
            }
        }
    }

    //加载前的资源
    public void preloadScene(String name) {
        // Returns early when assets.get already has a package under this name, so repeated calls
        // queue nothing new.
        if (assets.get(name) != null) {
            //说明已经加载了
            return;
        }

        UIPackage package_ = assets.load(name);

        for (String c : package_.resources.textures) {
            assetLoader.loadTexture(c); //异步加载
        }

        for (String c : package_.resources.atlases) {
            assetLoader.loadAtlas(c);
        }

        for (String c : package_.resources.fonts) {
            assetLoader.loadFont(c);
        }

        // Called at once, unlike the polled path of loadScene, so no loading listener is involved.
        assetLoader.finishLoading();
    }

    //异步加载
    public void loadScene(String scene, LoadingListener loadingListener) {
        // The name must be a key of config.scenes; an unknown name leaves data null and the loop
        // below throws.
        SceneData data = config.scenes.get(scene);

        // Each package's textures, atlases and fonts are queued before the scene's own lists.
        for (String c : data.packages) {
            UIPackage package_ = assets.load(c);

            for (String name : package_.resources.textures) {
                assetLoader.loadTexture(name); //异步加载
            }

            for (String name : package_.resources.atlases) {
                assetLoader.loadAtlas(name);
            }

            for (String name : package_.resources.fonts) {
                assetLoader.loadFont(name);
            }
        }

        for (String path : data.textures) {
            assetLoader.loadTexture(path);
        }
        for (String path : data.animations) {
            assetLoader.loadAnimation(path);
        }
        for (String path : data.spines) {
            assetLoader.loadAsset("spine", path);
        }
        for (String path : data.fonts) {
            assetLoader.loadFont(path);
        }
        for (String path : data.atlases) {
            assetLoader.loadAtlas(path);
        }

        // Inside this loop config names the FontConfig, not the SceneSpec field.
        for (FontConfig config : data.fontConfigs) {
            assetLoader.loadFontConfig(config, assets);
        }

        if (data.ready) {
            assetLoader.finishLoading();
            // loaded makes onLoaded fire only once per load cycle, and only for a scene marked
            // firstLoad.
            if (!loaded && data.firstLoad) {
                loaded = true;
                onLoaded();
            }
            loadingListener.onLoadingUpdate(1, true);
        }
        else {
            //更新 , 检查是否完成资源加载
            addAction(Actions.run(async -> pollLoading(data, loadingListener, async)).repeat(-1));
        }
    }

    //检测是否加载完成
    private void pollLoading(SceneData data, LoadingListener loadingListener, Action action) {
        // done is read before update, so a finish brought about by this update is reported on the
        // next poll.
        boolean done = assetLoader.isFinished();
        assetLoader.update();
        float progress = assetLoader.getProgress();

        // On the first completion onLoaded runs, done is forced false and progress lowered by
        // 0.01, e.g. 1.0 to 0.99; the action stays, and the next poll reports done, removes it and
        // lets the listener switch scenes after onLoaded has run.
        if (done && !loaded && data.firstLoad) {
            loaded = true;
            done = false;
            progress -= 0.01f;
            onLoaded();
        }

        if (done) {
            removeAction(action);
        }
        loadingListener.onLoadingUpdate(progress, done);
    }

    //删除资源
    public void disposeResources() {
        if (loaded) {
            onPause();
            loaded = false;
        }
        if (loader != null) {
            loader.dispose();
            loader = null;
        }
        // soundManager is never nulled here, so music is stopped on every call.
        soundManager.stopMusic();
        if (assetLoader != null) {
            assetLoader.dispose();
            assetLoader = null;
        }
        if (assets != null) {
            assets.dispose();
            assets = null;
        }
    }

    //删除屏幕
    @Override
    public void dispose() {
        // The disposed flag makes repeated calls do nothing and also stops renderFrame and the
        // touch handlers.
        if (disposed) {
            return;
        }

        disposed = true;
        // Input is handed back only if this app still owns it.
        if (Gdx.input.getInputProcessor() == this) {
            Gdx.input.setInputProcessor(null);
        }

        // clear also calls disposeResources, so loaded assets go with the children.
        clear(); //移除所有元素
        keyDownListeners = null;
        keyUpListeners = null;
        scrollListeners = null;

        tweens.remove(this);

        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }

        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void clear() {
        // Child removal comes first, then resources, so any clear call also releases loaded
        // assets.
        super.clear();
        disposeResources();
    }

    @Override
    public void act(float delta) {
        // Scheduled work runs first, so an enterScene queued on actionManager happens before
        // tweens and sound update this frame.
        actionManager.update(delta);
        tweens.update(delta);
        soundManager.updateSoundRecords(delta);

        // assets is null between disposeResources and initScreen, so the scene ticker waits during
        // that gap.
        if (assets != null) {
            sceneTicker.update(delta);
        }
    }

    public void renderFrame() {
        if (disposed) {
            return;
        }

        lastUpdateMillis = System.currentTimeMillis();

        float delta = Gdx.graphics.getDeltaTime();
        elapsedTime += delta;

        // A long stall is capped: a 0.2 s frame advances act and loaderTicker by only 0.05 s.
        if (delta > 0.05f) {
            delta = 0.05f;
        }

        // Input is processed even while runState is 0.
        inputHandler.update(this);

        // runState is read once, so if act sets it to 0 through pauseRun, loaderTicker still runs
        // this frame.
        int state = runState;
        if (state > 0) {
            act(delta);
        }

        // Layout runs every frame, paused or not, so a resize still lays out the tree.
        refreshLayout();

        if (state > 0 && assets != null) {
            loaderTicker.update(delta);
        }

        renderer.draw();
        if (visible) {
            drawTree(renderer.context);
        }
        renderer.end();
        resized = false;
    }

    /**
     * Scene and children go first, then resources, then initScreen reloads the preload scene and
     * later switches to the start scene; loaded is reset, so onLoaded fires again.
     */
    public void restartApp() {
        if (currentScene != null) {
            currentScene.dispose();
            currentScene = null;
        }

        removeChildren();

        disposeResources();
        initScreen();

        applyViewport();
    }

    @Override
    protected void layout() {
        // The scene is sized before the base layout runs over children.
        if (currentScene != null) {
            currentScene.resize(getViewWidth(), getViewHeight());
        }
        super.layout();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns false once disposed or between disposeResources and initScreen.
        if (disposed || assets == null) {
            return false;
        }

        // Listeners are asked in registration order and the first one returning true stops the
        // rest.
        if (keyDownListeners != null) {
            for (int i = 0; i < keyDownListeners.size; i++) {
                if (keyDownListeners.items[i].onKeyDown(keycode))
                    return true;
            }
        }
        // Every key down is reported as handled, even with no listener.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (disposed || assets == null) {
            return false;
        }

        // A listener returning true also suppresses the built-in keys below.
        if (keyUpListeners != null) {
            for (int i = 0; i < keyUpListeners.size; i++) {
                if (keyUpListeners.items[i].onKeyUp(keycode))
                    return true;
            }
        }

        switch (keycode) {
            case Input.Keys.ESCAPE: {
                Gdx.app.exit();
                break;
            }
            case Input.Keys.F5: {
                restartApp();
                break;
            }
            case Input.Keys.T: {
                // T toggles between running and paused.
                runState = (runState > 0) ? 0 : 1;
                break;
            }
            case Input.Keys.P: {
                //运行一帧后再暂停
                if (runState <= 0) {
                    runState = 1;
                }
                this.addAction(Actions.run(this::pauseRun));
                break;
            }
        }
        // Built-in keys and unhandled keys report the key up as not handled.
        return false;
    }

    /**
     * Takes the Action only to fit Actions.run.
     */
    private void pauseRun(Action a) {
        runState = 0;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (disposed) {
            return false;
        }
        // The input handler maps screen coordinates through the viewport before handing the touch
        // to the tree.
        return inputHandler.touchDown(viewport, this, screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (disposed) {
            return false;
        }
        return inputHandler.touchUp(viewport, this, screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (disposed) {
            return false;
        }
        return inputHandler.touchDragged(viewport, this, screenX, screenY, pointer);
    }

    @Override
    public boolean keyTyped(char character) {
        // Typed characters are always reported as handled.
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size; i++) {
                // amountY is truncated before negation: 1.0 gives -1 and 0.5 gives 0. Every
                // listener is called, whatever it returns, and the scroll is never reported as
                // handled.
                scrollListeners.items[i].onScroll(-(int) amountY);
            }
        }
        return false;
    }

    private Scene findScene(String name) {
        // The cast throws if the asset under this name is not a Scene.
        return (Scene) assets.getAsset(name);
    }

    public void switchScene(String scene) {
        switchScene(() -> findScene(scene), 0, null);
    }

    public void switchScene(SceneFactory sceneFactory) {
        switchScene(sceneFactory, 0, null);
    }

    public void switchScene(SceneFactory sceneFactory, float delay, SceneEnterListener sceneEnterListener) {
        // Even with delay 0 the switch is queued as an action, not done inside this call.
        addAction(Actions.run(delay, async -> switchScene(sceneFactory, sceneEnterListener, async)));
    }

    private void switchScene(SceneFactory sceneFactory, SceneEnterListener sceneEnterListener, Action action) {
        // The old scene and its "scene" attribute are removed before the new one exists, so
        // nothing sees both.
        if (currentScene != null) {
            currentScene.dispose();
            currentScene = null;
            attributes.remove("scene");
        }

        // Scheduling creation on actionManager makes it happen from act, after the dispose has
        // finished.
        actionManager.schedule(0, () -> enterScene(sceneFactory, sceneEnterListener));
    }

    private void enterScene(SceneFactory sceneFactory, SceneEnterListener sceneEnterListener) {
        Scene enterScene = sceneFactory.create();
        currentScene = enterScene;
        attributes.put("scene", enterScene);

        // The scene is sized before it joins the tree and needsLayout is set, so the next
        // refreshLayout lays it out.
        currentScene.resize(getViewWidth(), getViewHeight());
        addChild(currentScene);

        needsLayout = true;

        // The listener is called only after the scene is current and attached.
        if (sceneEnterListener != null) {
            sceneEnterListener.onSceneEnter(enterScene);
        }
    }

    public interface KeyDownListener {
        boolean onKeyDown(int keycode);
    }

    /**
     * The list is created on first use; a listener added twice is called twice, and it is returned
     * so it can be kept for removal.
     */
    public KeyDownListener addKeyDownListener(KeyDownListener listener) {
        if (keyDownListeners == null) {
            keyDownListeners = new Array<>(KeyDownListener.class);
        }
        keyDownListeners.add(listener);
        return listener;
    }

    public interface KeyUpListener {
        boolean onKeyUp(int keycode);
    }

    public KeyUpListener addKeyUpListener(KeyUpListener listener) {
        if (keyUpListeners == null) {
            keyUpListeners = new Array<>(KeyUpListener.class);
        }
        keyUpListeners.add(listener);
        return listener;
    }

    /**
     * Removal compares by identity and drops only the first match.
     */
    public void removeKeyUpListener(KeyUpListener listener) {
        if (keyUpListeners != null)
            keyUpListeners.removeValue(listener, true);
    }

    public interface ScrollListener {
        boolean onScroll(int amount);
    }

    public ScrollListener addScrollListener(ScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new Array<>(ScrollListener.class);
        }
        scrollListeners.add(listener);
        return listener;
    }

    public void removeScrollListener(ScrollListener listener) {
        if (scrollListeners != null)
            scrollListeners.removeValue(listener, true);
    }

    /** The top of the node tree, where lookups by path start. */
    public GObject getRoot() {
        return this;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    /** Loads a package file and its textures, atlases and fonts at once. */
    @Override
    public void loadPackage(String path) {
        preloadScene(path);
    }

    public Scene getCurrentScene() {
        return currentScene;
    }

    //清空控制器
    public void resumeInput() {
        // Hands the app to the input handler's resume.
        inputHandler.resume(this);
    }

    //多语言
    public void loadLanguageMeta() {
        // A missing file keeps any earlier table, or an empty one if none, and also skips the
        // common file below.
        FileHandle fh = Gdx.files.internal("res/jsonmeta/LanguageMeta.json");

        if (!fh.exists()) {
            if (languageMeta == null) {
                languageMeta = new ObjectMap<>();
            }
            return;
        }

        ObjectMap<String, ObjectMap<String, LanguageEntry>> meta = new ObjectMap<>();
        JsonValue js = new JsonReader().parse(fh).child;

        JsonValue value;

        LanguageEntry sub;

        while (js != null) {
            String[] ids = js.getString("key").split("-");
            if (!ids[0].startsWith("ui")) {
                ids[0] = "ui://" + ids[0];
            }
            ObjectMap<String, LanguageEntry> temp = meta.get(ids[0]);

            if (temp == null) {
                temp = new ObjectMap<>();
                meta.put(ids[0], temp);
            }

            String name = js.getString("name");
            LanguageEntry entry = temp.get(name);

            // Records with the same key group and name merge into one entry, later fields
            // overwriting earlier ones.
            if (entry == null) {
                entry = new LanguageEntry();
                temp.put(name, entry);
            }

            sub = entry;

            if (ids.length >= 3 && ids[2].startsWith("texts")) {
                // substring(6) skips "texts" and one more character, so "texts_3" gives index 3; a
                // non-numeric rest throws NumberFormatException.
                String index = ids[2].substring(6, ids[2].length());

                if (entry.texts == null) {
                    entry.texts = new IntMap<>();
                }
                sub = new LanguageEntry();
                // A repeated index replaces the earlier sub-entry.
                entry.texts.put(Integer.parseInt(index), sub);
            }

            value = js.child;
            while (value != null) {
                switch (value.name) {
                    case "mode":
                        sub.mode = value.asInt();
                        break;
                    case "name":
                        break;
                    case "key":
                        break;
                    default:
                        sub.values.put(value.name, value.asString());
                }
                value = value.next;
            }

            js = js.next;
        }
        // The new table replaces the old one whole, only after every record parsed.
        languageMeta = meta;

        fh = Gdx.files.internal("res/jsonmeta/LanguageCommonMeta.json");
        if (fh.exists()) {
            // The file is an object of objects; each inner value is stored as a string under its
            // field name.
            JsonValue values = new JsonReader().parse(fh);
            ObjectMap<String, ObjectMap<String, String>> all = new ObjectMap<>();
            JsonValue p = values.child;
            while (p != null) {
                ObjectMap<String, String> map = new ObjectMap<>();
                JsonValue v = p.child;
                while (v != null) {
                    map.put(v.name, v.asString());
                    v = v.next;
                }

                all.put(p.name, map);
                p = p.next;
            }

            // If the common file is missing, commonLanguageMeta keeps its earlier value, null on
            // first load.
            commonLanguageMeta = all;
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLocalizedTitle() {
        // languageTexts is set only in applyConfig, so this needs applyConfig first; with no text
        // for the code, the spec's fallback title is returned.
        String title = languageTexts.get(languageCode);
        if (title != null) {
            return title;
        }
        return fallbackTitle;
    }

    /**
     * Called once per load cycle when the first firstLoad scene finishes, before its listener is
     * told it is done.
     */
    public void onLoaded() {}

    public void onResume() {}

    /**
     * Called from disposeResources while loaded is still true.
     */
    public void onPause() {}
}
