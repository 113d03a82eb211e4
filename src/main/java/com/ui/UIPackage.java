/*
 * Parses a package file into a UIPackage. read checks a four-character magic, skips the version,
 * and loads a string table into the reader. It then reads the id, the name, the dependency pairs
 * and the item records. Each item is indexed by name and, when it has one, by id. Image, font and
 * atlas items add their file once to the matching resources list. Component items keep a window of
 * their raw bytes, which getComponentData parses on first request and caches on the item.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * One loaded UI package (docs/fui-format.md): its items by name and id, the packages its children
 * may name, and the files the asset queue must load before it is used.
 */
public class UIPackage extends AssetItem {
    /** Files of the package's textures, atlases and bitmap fonts. */
    public static class Resources {
        public Array<String> textures = new Array<>(String.class);
        public Array<String> atlases = new Array<>(String.class);
        public Array<String> fonts = new Array<>(String.class);
    }

    static final String MAGIC = "FUI1";

    public String id;
    public String name;
    public Resources resources = new Resources();
    Array<PackageItem> items = new Array<>(PackageItem.class);
    private final ObjectMap<String, PackageItem> itemsByName = new ObjectMap<>();
    private final ObjectMap<String, PackageItem> itemsById = new ObjectMap<>();
    /** Dependencies by id and by name; filled when the package is loaded. */
    ObjectMap<String, UIPackage> packagesByName = new ObjectMap<>();
    /** Dependencies as stored: id, name pairs. */
    String[][] dependencies;

    /** Reads a package file's bytes. */
    static UIPackage read(byte[] bytes, String path) {
        DataReader reader = new DataReader(bytes, 0, null);
        StringBuilder magic = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            magic.append((char) reader.readUByte());
        }
        // The magic is read as four single-byte characters; any other header stops the read, with
        // the path in the message.
        if (!MAGIC.equals(magic.toString())) {
            throw new FuiException("not a UI package: " + path);
        }
        reader.readUShort(); // version

        String[] strings = new String[reader.readUShort()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = reader.readUtfString();
        }
        // The table is attached to the reader before the package id, dependencies and items, which
        // follow it in the stream.
        reader.stringTable = strings;

        UIPackage pkg = new UIPackage();
        pkg.id = reader.readString();
        pkg.name = reader.readString();
        pkg.dependencies = new String[reader.readUShort()][];
        for (int i = 0; i < pkg.dependencies.length; i++) {
            pkg.dependencies[i] = new String[]{reader.readString(), reader.readString()};
        }

        int itemCount = reader.readUShort();
        for (int i = 0; i < itemCount; i++) {
            PackageItem item = new PackageItem();
            item.owner = pkg;
            item.kind = reader.readUByte();
            item.id = reader.readString();
            item.name = reader.readString();
            item.file = reader.readString();
            item.width = reader.readInt();
            item.height = reader.readInt();
            switch (item.kind) {
                case PackageItem.IMAGE:
                    // An image's frame rectangle and rotation go into a sprite record that points
                    // back at the item and is named after it.
                    AtlasSpriteInfo sprite = new AtlasSpriteInfo();
                    sprite.page = item;
                    sprite.regionName = item.name;
                    sprite.frameX = reader.readInt();
                    sprite.frameY = reader.readInt();
                    sprite.frameWidth = reader.readInt();
                    sprite.frameHeight = reader.readInt();
                    sprite.rotated = reader.readBoolean();
                    item.sprite = sprite;
                    addOnce(pkg.resources.textures, item.file);
                    break;
                case PackageItem.COMPONENT:
                    item.objectType = reader.readByte();
                    int length = reader.readInt();
                    // The component's bytes are kept as a window of length bytes on the reader and
                    // are parsed only when getComponentData is first called.
                    item.rawData = reader.window(length);
                    break;
                case PackageItem.FONT:
                    addOnce(pkg.resources.fonts, item.file);
                    break;
                case PackageItem.ATLAS:
                    addOnce(pkg.resources.atlases, item.file);
                    break;
                default:
                    break;
            }
            pkg.items.add(item);
            // A repeated name replaces the earlier entry in the name map, while the items array
            // keeps both.
            pkg.itemsByName.put(item.name, item);
            if (item.id != null) {
                pkg.itemsById.put(item.id, item);
            }
        }
        return pkg;
    }

    private static void addOnce(Array<String> files, String file) {
        // A null file is skipped, and a file already listed is not added twice; files are compared
        // with equals.
        if (file != null && !files.contains(file, false)) {
            files.add(file);
        }
    }

    public PackageItem getItemByName(String itemName) {
        return itemsByName.get(itemName);
    }

    public PackageItem getItemById(String itemId) {
        return itemsById.get(itemId);
    }

    /** The component's record, read on first use (its dependencies are loaded by then). */
    ComponentData getComponentData(PackageItem item) {
        if (item.componentData == null) {
            ComponentData data = new ComponentData();
            // Rewinds the window so that parsing starts from its first byte, whatever was read
            // from it before.
            item.rawData.seekAt(0);
            data.read(item.rawData, this);
            data.readExtData(item.objectType, item.rawData);
            // Caching the record on the item means later calls return the same object without
            // parsing again.
            item.componentData = data;
        }
        return item.componentData;
    }
}
