package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The loaded UI packages (docs/fui-format.md) by path, id and name: resolves "pkg/item" and
 * "ui://" references, builds components as GObject trees, and holds the packages' sounds and the
 * fonts made from FontConfigs.
 */
public class PackageManager {
    /** Where the package of a name is found, when not at res/&lt;name&gt;.fui. */
    public static class PackageSpec {
        public String path;
    }

    /** Makes the object for a node type name (SceneSpec.nodeFactories). */
    public interface NodeFactory {
        GObject create();
    }

    private final UiApplication app;
    private final ObjectMap<String, PackageSpec> specs = new ObjectMap<>();
    private final ObjectMap<String, UIPackage> packagesByPath = new ObjectMap<>();
    /** Packages by id and by name. */
    private final ObjectMap<String, UIPackage> packages = new ObjectMap<>();
    private final ObjectMap<String, String> fontKeys = new ObjectMap<>();
    public ObjectMap<String, NodeFactory> nodeFactories = new ObjectMap<>();

    public PackageManager(UiApplication app) {
        this.app = app;
    }

    public void put(String name, PackageSpec spec) {
        specs.put(name, spec);
    }

    /** Reads the package file at path once and returns it; its textures load through the asset queue. */
    public UIPackage load(String path) {
        UIPackage pkg = packagesByPath.get(path);
        if (pkg != null) {
            return pkg;
        }
        pkg = UIPackage.read(Gdx.files.internal(path).readBytes(), path);
        packagesByPath.put(path, pkg);
        packages.put(pkg.id, pkg);
        packages.put(pkg.name, pkg);
        for (PackageItem item : pkg.items) {
            if (item.kind == PackageItem.SOUND) {
                item.asset = new AssetItem();
                // Items under "music/" stream as background music; the others are short sounds.
                if (item.name.startsWith("music/")) {
                    item.asset.music = Gdx.audio.newMusic(Gdx.files.internal(item.file));
                } else {
                    item.asset.sound = Gdx.audio.newSound(Gdx.files.internal(item.file));
                }
            }
        }
        return pkg;
    }

    /** A loaded package by its file path, or a sound by "pkg/name" or "ui://" URL; null when absent. */
    public AssetItem get(String name) {
        UIPackage pkg = packagesByPath.get(name);
        if (pkg != null) {
            return pkg;
        }
        PackageItem item = findItem(name);
        return item == null ? null : item.asset;
    }

    /** An item by "pkg/path/name" or "ui://&lt;package id&gt;&lt;item id&gt;"; null when absent. */
    public PackageItem findItem(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("ui://")) {
            String ids = url.substring(5);
            for (UIPackage pkg : packagesByPath.values()) {
                if (pkg.id != null && ids.startsWith(pkg.id)) {
                    PackageItem item = pkg.getItemById(ids.substring(pkg.id.length()));
                    if (item != null) {
                        return prepare(item);
                    }
                }
            }
            return null;
        }
        int slash = url.indexOf('/');
        if (slash < 0) {
            return null;
        }
        UIPackage pkg = packages.get(url.substring(0, slash));
        return pkg == null ? null : prepare(pkg.getItemByName(url.substring(slash + 1)));
    }

    private PackageItem prepare(PackageItem item) {
        return item != null && item.kind == PackageItem.IMAGE ? prepareImage(item) : item;
    }

    /** A scene or other object by name: a node type's product, else a component built by path. */
    public Object getAsset(String name) {
        NodeFactory factory = nodeFactories.get(name);
        if (factory != null) {
            return factory.create();
        }
        return createObject(name);
    }

    /** A new object built from item "pkg/name": a component's tree, or an image. */
    public GObject createObject(String path) {
        PackageItem item = findItem(path);
        if (item == null) {
            throw new FuiException("not found UI item: " + path);
        }
        return createObject(item, null);
    }

    /** Builds component "pkg/name" into an existing object: its size, children, controllers, transitions. */
    public void loadInto(GObject target, String path) {
        PackageItem item = findItem(path);
        if (item == null || item.kind != PackageItem.COMPONENT) {
            throw new FuiException("not found UI component: " + path);
        }
        build(target, item);
    }

    private GObject createObject(PackageItem item, String nodeType) {
        GObject object = null;
        if (nodeType != null && nodeFactories.containsKey(nodeType)) {
            object = nodeFactories.get(nodeType).create();
        }
        if (item.kind == PackageItem.IMAGE) {
            if (object == null) {
                object = new StretchableImage();
            }
            object.applyStyle(prepareImage(item));
            object.setSize(item.width, item.height);
        } else if (item.kind == PackageItem.COMPONENT) {
            if (object == null) {
                object = newObject(ObjectType.values()[item.objectType]);
            }
            build(object, item);
        } else if (object == null) {
            throw new FuiException("UI item is not an image or a component: " + item.getPath());
        }
        return object;
    }

    private static GObject newObject(ObjectType type) {
        switch (type) {
            case Image:
                return new StretchableImage();
            case Text:
            case RichText:
            case InputText:
            case Label:
                return new UiLabel();
            case Button:
                return new ToggleButton();
            case ProgressBar:
                return new ProgressBar();
            case List:
                return new UiList();
            default:
                return new GObject();
        }
    }

    private void build(GObject target, PackageItem item) {
        UIPackage pkg = item.owner;
        resolveDependencies(pkg);
        ComponentData data = pkg.getComponentData(item);
        target.setSize(data.width, data.height);
        if (data.pivotX != 0 || data.pivotY != 0) {
            target.setPivot(data.pivotX, data.pivotY, data.pivotAsAnchor);
        }
        if (target.attributes == null) {
            target.attributes = new ObjectMap<>();
        }
        ObjectMap<String, UiApplication.LanguageEntry> texts = app.languageMeta == null ? null : app.languageMeta.get("ui://" + pkg.id);

        int childCount = data.children == null ? 0 : data.children.length;
        GObject[] children = new GObject[childCount];
        for (int i = 0; i < childCount; i++) {
            ChildData child = data.children[i];
            GObject object = createChild(child, pkg);
            target.addChild(object);
            if (child.name != null) {
                target.attributes.put(child.name, object);
            }
            children[i] = object;
        }
        Controllers controllers = new Controllers(target, data.controllers, data.gears, children);
        target.stateController = controllers;
        target.transitions = new Transitions(target, data.transitions, children);

        target.applyData(item);
        for (int i = 0; i < childCount; i++) {
            children[i].applyState(data.children[i]);
            UiApplication.LanguageEntry entry = texts == null ? null : texts.get(data.children[i].name);
            if (entry != null) {
                children[i].applyPage(entry, true);
            }
        }
        target.transitions.playAutoPlay();
        target.onLoad(data.customData == null ? new JsonValue(JsonValue.ValueType.object) : data.customData);
    }

    private GObject createChild(ChildData child, UIPackage pkg) {
        GObject object;
        if (child.packageItem != null) {
            object = createObject(child.packageItem, child.nodeType);
        } else if (child.nodeType != null && nodeFactories.containsKey(child.nodeType)) {
            object = nodeFactories.get(child.nodeType).create();
        } else {
            object = newObject(child.type);
        }
        object.setName(child.name);
        object.setPosition(child.x, child.y);
        object.setSize(child.width, child.height);
        object.setVisible(child.visible);
        object.applyData(new ObjectData(child));
        if (object instanceof UiList && child.state instanceof ChildData.ListItem[]) {
            UiList list = (UiList) object;
            for (ChildData.ListItem listItem : (ChildData.ListItem[]) child.state) {
                PackageItem item = findListItem(pkg, listItem.src);
                GObject entry = createObject(item, listItem.nodeType);
                entry.setName(listItem.name);
                list.addItem(entry);
            }
        }
        return object;
    }

    private PackageItem findListItem(UIPackage pkg, String src) {
        PackageItem item = pkg.getItemByName(src);
        if (item == null) {
            item = findItem(src);
        }
        if (item == null) {
            throw new FuiException("not found list item: " + src);
        }
        return item;
    }

    /** Loads the packages a package's children may name, with their assets, before its components are read. */
    private void resolveDependencies(UIPackage pkg) {
        for (String[] dependency : pkg.dependencies) {
            if (pkg.packagesByName.containsKey(dependency[0])) {
                continue;
            }
            UIPackage found = packages.get(dependency[0]);
            if (found == null) {
                found = packages.get(dependency[1]);
            }
            if (found == null) {
                PackageSpec spec = specs.get(dependency[1]);
                String path = spec != null && spec.path != null ? spec.path : "res/" + dependency[1] + ".fui";
                app.preloadScene(path);
                found = load(path);
            }
            pkg.packagesByName.put(dependency[0], found);
            pkg.packagesByName.put(dependency[1], found);
        }
    }

    /** Gives an image item its region on its texture, loading the texture now if the queue has not. */
    PackageItem prepareImage(PackageItem item) {
        if (item.region == null) {
            AssetLoader loader = app.assetLoader;
            if (!loader.isLoaded(item.file)) {
                loader.loadTexture(item.file);
                loader.manager.finishLoadingAsset(item.file);
            }
            AtlasSpriteInfo sprite = item.sprite;
            item.region = new ImageRegion(loader.get(item.file, Texture.class), sprite.frameX, sprite.frameY,
                    sprite.frameWidth, sprite.frameHeight, sprite.rotated);
        }
        return item;
    }

    /** Registers a font made from a FontConfig: name is the FontConfig's, key its asset name. */
    void registerFont(String name, String key) {
        fontKeys.put(name, key);
    }

    /** A loaded font by FontConfig name or font item path; null until it has loaded. */
    public BitmapFont getFont(String name) {
        if (name == null) {
            return null;
        }
        String key = fontKeys.get(name);
        if (key == null) {
            PackageItem item = findItem(name);
            key = item != null && item.kind == PackageItem.FONT ? item.file : null;
        }
        AssetLoader loader = app.assetLoader;
        if (key == null || loader == null || !loader.isLoaded(key)) {
            return null;
        }
        return loader.get(key, BitmapFont.class);
    }

    /** Pixel size a font was made at, for scaling labels to their font size. */
    public float getFontSize(String name, BitmapFont font) {
        return fontKeys.containsKey(name) ? AssetLoader.FONT_SIZE : font.getLineHeight();
    }

    public void dispose() {
        for (UIPackage pkg : packagesByPath.values()) {
            for (PackageItem item : pkg.items) {
                if (item.asset != null && item.asset.sound != null) {
                    item.asset.sound.dispose();
                }
            }
        }
        packagesByPath.clear();
        packages.clear();
        fontKeys.clear();
    }
}
