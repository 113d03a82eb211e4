/*
 * Parses a component description from a DataReader split into blocks reached with seek(0, n):
 * size, margins, pivot, view rectangle and filter flag in block 0, controllers in 1, children in
 * 2, gears in 3, custom JSON and group settings in 4, transitions in 5, button or progress-bar
 * extras in 6 and filter values in 7. read walks these in a fixed order, and controllers come
 * before children because each child resolves its controllers against that array. Each
 * length-prefixed record ends with a seek to its end, so unread trailing bytes never shift the
 * next record.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class ComponentData {
    /**
     * Button extras from block 6, read in stream order: two byte-sized ints, a sound name, its
     * volume and a float scale.
     */
    static class ButtonData implements ExtData {
        int downEffect;
        String sound;
        float soundVolume;
        int downEffectValue;
        float downScale;

        @Override
        public void read (DataReader buffer) {
            downEffect = buffer.readByte();
            sound = buffer.readString();
            soundVolume = buffer.readFloat();
            downEffectValue = buffer.readByte();
            downScale = buffer.readFloat();
        }

    }

    static class ProgressBarData implements ExtData {
        ProgressTitleType titleType;
        boolean reverse;

        @Override
        public void read (DataReader buffer) {
            // The byte is used directly as a ProgressTitleType ordinal, so an out-of-range value
            // throws ArrayIndexOutOfBoundsException.
            titleType = ProgressTitleType.values()[buffer.readByte()];
            reverse = buffer.readBoolean();
        }
    }

    interface ExtData {
        void read (DataReader buffer);
    }

    boolean clipEnabled;
    boolean pivotAsAnchor;

    int width;
    int height;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    int viewX;
    int viewY;
    int viewWidth;
    int viewHeight;
    float pivotX;
    float pivotY;

    short groupIndex;

    GearData[] gears;

    ControllerInfo[] controllers;
    ChildData[] children;
    ObjectType objectType;
    ExtData extData;
    JsonValue customData;
    TransitionData[] transitions;

    void readExtData (int type, DataReader reader) {
        // type 为 0 表示没有扩展数据
        if (type == 0) {
            objectType = null;
            extData = null;
            return;
        }
        // Any other non-zero type only sets objectType; only Button and ProgressBar seek to block
        // 6 and replace extData.
        objectType = ObjectType.values()[type];
        if (objectType == ObjectType.Button) {
            reader.seek(0, 6);
            extData = new ButtonData();
            extData.read(reader);
        } else if (objectType == ObjectType.ProgressBar) {
            reader.seek(0, 6);
            extData = new ProgressBarData();
            extData.read(reader);
        }
    }

    void readControllers (DataReader reader) {
        reader.seek(0, 1);
        short controllerCount = reader.readShort();
        // A count of zero or less leaves controllers null, and children then resolve against null.
        if (controllerCount <= 0) return;
        controllers = new ControllerInfo[controllerCount];
        for (int i = 0; i < controllerCount; i++) {
            // Arguments are evaluated left to right, so getPosition is taken after the length
            // short and nextPos is the record's end.
            int nextPos = reader.readShort() + reader.getPosition();
            ControllerInfo info = new ControllerInfo();
            info.read(reader);
            controllers[i] = info;
            reader.seekAt(nextPos);
        }
    }

    private void readChildren (DataReader reader, UIPackage currentPkg) {
        reader.seek(0, 2);
        // Read unsigned, so up to 65535 children.
        int childCount = reader.readUShort();
        if (childCount <= 0)
            return;
        ObjectType[] types = ObjectType.values();

        this.children = new ChildData[childCount];
        for (int i = 0; i < childCount; i++) {
            ChildData child = new ChildData();
            this.children[i] = child;
            int dataLen = reader.readShort();
            // curPos marks the start of this child's record; it serves as the base for seek and
            // child.read, and curPos + dataLen is where the next record begins.
            int curPos = reader.getPosition();
            reader.seek(curPos, 0);

            ObjectType type = types[reader.readByte()];
            String src = reader.readString();
            String pkgId = reader.readString();

            UIPackage targetPkg;
            PackageItem child_pkgItem = null;
            // No src means no package item; src without pkgId looks in the current package, and an
            // unknown pkgId throws FuiException.
            if (src != null) {
                if (pkgId != null) {
                    targetPkg = currentPkg.packagesByName.get(pkgId);
                } else {
                    targetPkg = currentPkg;
                }
                if (targetPkg == null) {
                    throw new FuiException("not found UIPackage:" + pkgId);
                }

                child_pkgItem = targetPkg.getItemByName(src);
            }
            child.packageItem = child_pkgItem;
            child.type = type;
            child.name = type.name();

            child.read(reader, curPos);
            child.resolveControllers(controllers);
            reader.seekAt(curPos + dataLen);
        }
    }

    // 读取并跳过滤镜数据，读取后回到原位置
    private void readFilter (DataReader reader) {
        // Only type 2 carries data in block 7; any other type consumes just this byte.
        byte filterType = reader.readByte();
        if (filterType == 2) {
            int nextPos = reader.getPosition();
            reader.seek(0, 7);
            reader.readByte();
            reader.readByte();
            reader.readInt();
            boolean useColorMatrix = reader.readBoolean();

            if (useColorMatrix) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }
            reader.readString();
            reader.readString();
            reader.readString();
            reader.readString();
            reader.seekAt(nextPos);
        }
    }

    /**
     * 按段读取组件的描述数据
     */
    void read (DataReader reader, UIPackage currentPkg) {
        reader.seek(0, 0);
        this.width = reader.readInt();
        this.height = reader.readInt();

        // Each optional group is preceded by a flag; when the flag is false its fields stay 0 or
        // false.
        if (reader.readBoolean()) {
            this.marginLeft = reader.readInt();
            this.marginTop = reader.readInt();
            this.marginRight = reader.readInt();
            this.marginBottom = reader.readInt();
        }
        if (reader.readBoolean()) {
            this.pivotX = reader.readFloat();
            this.pivotY = reader.readFloat();
            this.pivotAsAnchor = reader.readBoolean();
        }

        if (reader.readBoolean()) {
            this.viewX = reader.readInt();
            this.viewY = reader.readInt();
            this.viewWidth = reader.readInt();
            this.viewHeight = reader.readInt();
        }

        readFilter(reader);
        // A flagged 8-byte value is skipped without being kept.
        if (reader.readBoolean()) {
            reader.skip(8);
        }

        readControllers(reader);

        reader.seek(0, 3);
        // Signed byte count; zero or negative leaves gears null.
        byte gearCnt = reader.readByte();
        if (gearCnt > 0) {
            this.gears = new GearData[gearCnt];
            for (int i = 0; i < gearCnt; i++) {
                this.gears[i] = new GearData();
                this.gears[i].read(reader);
            }
        }

        readChildren(reader, currentPkg);

        // 自定义数据以 JSON 字符串保存
        reader.seek(0, 4);
        String str = reader.readString();
        if (str != null) {
            this.customData = new JsonReader().parse(str);
        }

        reader.seek(0, 4);
        reader.skip(2);
        reader.readBoolean();
        this.groupIndex = reader.readShort();
        // clipEnabled is read only when groupIndex is not -1 and otherwise stays false.
        if (this.groupIndex != -1) {
            this.clipEnabled = reader.readBoolean();
        }

        reader.seek(0, 5);
        short transCount = reader.readShort();
        if (transCount > 0) {
            this.transitions = new TransitionData[transCount];
            for (int i = 0; i < transCount; i++) {
                int nextPos = reader.readShort() + reader.getPosition();
                TransitionData trans = new TransitionData();
                trans.read(reader);
                // init(this) runs while transitions is still being filled, so at that moment
                // this.transitions holds null from index i onward.
                trans.init(this);
                this.transitions[i] = trans;
                reader.seekAt(nextPos);
            }
        }
    }
}
