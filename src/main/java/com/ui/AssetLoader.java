package com.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The asset queue: textures, atlases and fonts go into a libGDX AssetManager and load a step per
 * update(); FontConfigs are made with FreeType; other kinds ("spine", ...) go to the request
 * registered under that name, which may keep what it loads in entries.
 */
public class AssetLoader {
    /** Makes a request; SceneSpec.assetFactories holds these. */
    public interface AssetFactory {
        AssetRequest create();
    }

    /** Loads one kind of asset, named by getName(), for loadAsset(kind, path). */
    public interface AssetRequest {
        void loadShapes(String assetPath);

        Object getShapes(String assetPath);

        void clearCache();

        void attach(AssetLoader manager);

        String getName();
    }

    /** Pixel size fonts are generated at; labels scale them to their font size. */
    public static final int FONT_SIZE = 48;

    public final AssetManager manager;
    /** Loaded entries by bare name, filled by the requests. */
    public ObjectMap<String, Object> entries = new ObjectMap<>();
    private final Array<AssetRequest> requests = new Array<>(AssetRequest.class);

    public AssetLoader() {
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager = new AssetManager(resolver);
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
    }

    public void addRequest(AssetRequest request) {
        requests.add(request);
        request.attach(this);
    }

    /** The request registered under that name, or null. */
    public AssetRequest getRequest(String name) {
        for (AssetRequest request : requests) {
            if (name.equals(request.getName())) {
                return request;
            }
        }
        return null;
    }

    public void loadTexture(String path) {
        manager.load(path, Texture.class);
    }

    public void loadAtlas(String path) {
        manager.load(path, TextureAtlas.class);
    }

    public void loadFont(String path) {
        manager.load(path, BitmapFont.class);
    }

    /** Skeleton animations go to the "spine" request. */
    public void loadAnimation(String path) {
        loadAsset("spine", path);
    }

    /** Hands the path to the request of that kind. */
    public void loadAsset(String type, String path) {
        AssetRequest request = getRequest(type);
        if (request == null) {
            throw new FuiException("no asset loader for " + type + ": " + path);
        }
        request.loadShapes(path);
    }

    /**
     * Queues the font of config.path, white at FONT_SIZE pixels; a config size above 0 gives it a
     * border that wide in config.color. It is registered with the packages under config.name.
     */
    public void loadFontConfig(UiApplication.FontConfig config, PackageManager packages) {
        String key = config.name + config.path.substring(config.path.lastIndexOf('.'));
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = config.path;
        parameter.fontParameters.size = FONT_SIZE;
        parameter.fontParameters.flip = true;
        parameter.fontParameters.incremental = true;
        parameter.fontParameters.color = Color.WHITE;
        parameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
        parameter.fontParameters.magFilter = Texture.TextureFilter.Linear;
        if (config.size > 0) {
            parameter.fontParameters.borderWidth = config.size;
            parameter.fontParameters.borderColor = config.color;
        }
        manager.load(key, BitmapFont.class, parameter);
        packages.registerFont(config.name, key);
    }

    public <T> T get(String path, Class<T> type) {
        return manager.get(path, type);
    }

    public boolean isLoaded(String path) {
        return manager.isLoaded(path);
    }

    public void finishLoading() {
        manager.finishLoading();
    }

    public void update() {
        manager.update();
    }

    public boolean isFinished() {
        return manager.isFinished();
    }

    public float getProgress() {
        return manager.getProgress();
    }

    public void dispose() {
        for (AssetRequest request : requests) {
            request.clearCache();
        }
        entries.clear();
        manager.dispose();
    }
}
