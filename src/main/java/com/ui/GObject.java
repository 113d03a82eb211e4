package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import unnamed.Action;
import unnamed.ActionStage;
import unnamed.TweenManager;

/**
 * A node of the UI tree: parent, ordered children and a registry of named objects, a local
 * transform (position, size, scale, pivot, rotation, alpha, visibility, order key) and the world
 * transform derived from it, actions, touch callback, life-cycle hooks and drawing. y grows
 * downward.
 */
public class GObject {
    /** The running application. */
    public static UiApplication app;
    /** Runs the actions of every node that has no stage of its own. */
    public static TweenManager tweens;

    public GObject parent;
    /** The children in drawing order. */
    public Array<GObject> children = new Array<>(GObject.class);
    /** Named objects: the named children of a built component, or "scene" on the application. */
    public ObjectMap<String, GObject> attributes;

    /** Position, size, scale and pivot. */
    public Bounds bounds = new Bounds();
    /** The world transform and drawn size; version changes whenever the transform does. */
    public Display display = new Display();
    public float rotation;
    public float alpha = 1;
    public boolean visible = true;
    public boolean touchable = true;
    public boolean enabled = true;
    public boolean guided;
    public boolean highlighted;
    public int sortingOrder;
    public boolean disposed;
    public boolean needsLayout;

    /** Set when this node is attached under the running application. */
    protected boolean onStage;
    /** The ticker that drives this node's per-frame hooks; the application's sceneTicker when null. */
    public Ticker frameTimer;
    Ticker registeredTicker;
    private boolean callbackRegistered;
    private int updateInterval;
    private float sinceUpdate;
    /** The action runner of this node; the application's tweens when null. */
    public ActionStage stage;

    public Callback inputListener;
    public Controllers stateController;
    public Transitions transitions;

    protected String name;
    private String source;
    public Object userData;
    protected GObject attachedNode;
    private Array<DisposeListener> disposeListeners;

    /** Pose record read by skeleton nodes; tick changes when the world position does. */
    public PoseInfo pose = new PoseInfo();
    public GObject linkedActor;
    public int tintRgb = 0xffffff;
    public boolean dirty = true;
    public int lastUpdateTick = -1;
    private int poseVersion = -1;
    /** pose.tick as updatePose left it; another value means a bone posed this node (applyBoneTo). */
    private int poseTick;

    // Image state (StretchableImage).
    public float sourceWidth, sourceHeight;
    public int cachedVersion = -1;
    public boolean colorDirty = true;
    public int packedColor = 0xffffffff;
    private int baseRgb = 0xffffff;
    private float colorAlpha = 1;
    private boolean darkened;
    /** The opacity drawn: alpha times the parents' drawn opacity. */
    private float worldAlpha = 1;
    public boolean useGlobalFont;
    /** The program the quad is drawn with; null selects the batch's own shader. */
    public ShaderProgram font, baseFont;

    public interface DisposeListener {
        void onNodeDispose(GObject obj);
    }

    public static class Bounds {
        public float x, y, width, height;
        public float scaleX = 1, scaleY = 1;
        public float pivotX, pivotY;
        /** When set, x and y place the pivot; otherwise they place the top-left corner. */
        public boolean usePivot;
        public float progress = 1;
        public int dirty;
        public int changeCount;
    }

    public static class Display {
        public float width, height;
        public int version;
        public AffineMatrix transform = new AffineMatrix();
        private int parentVersion = -1;
        private GObject parentSeen;
        private boolean localDirty = true;
    }

    public GObject() {
    }

    // ------------------------------------------------------------------ tree

    public <T extends GObject> T addChild(T child) {
        return addChildAt(child, children.size);
    }

    public <T extends GObject> T addChildAt(T child, int index) {
        if (child.parent == this) {
            children.removeValue(child, true);
        } else if (child.parent != null) {
            child.parent.removeChild(child);
        }
        if (index > children.size) {
            index = children.size;
        }
        children.insert(index, child);
        child.parent = this;
        child.display.localDirty = true;
        sortChildren();
        if (isOnStage()) {
            child.enterStage();
        }
        return child;
    }

    public void removeChild(GObject child) {
        if (child == null || child.parent != this) {
            return;
        }
        children.removeValue(child, true);
        child.parent = null;
        if (child.onStage) {
            child.exitStage();
        }
    }

    /** Removes every child and disposes it. */
    public void removeChildren() {
        while (children.size > 0) {
            GObject child = children.peek();
            removeChild(child);
            child.dispose();
        }
    }

    public void clear() {
        removeChildren();
    }

    public void removeFromParent() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    /** Removes this node from its parent and disposes it. */
    public void remove() {
        removeFromParent();
        dispose();
    }

    /** Moves this node under another parent, keeping its position on the stage. */
    public void setParent(GObject newParent) {
        Vector2 pos = localToGlobal(0, 0);
        if (bounds.usePivot) {
            pos = localToGlobal(bounds.pivotX * bounds.width, bounds.pivotY * bounds.height);
        }
        newParent.addChild(this);
        Vector2 local = newParent.globalToLocal(pos.x, pos.y);
        setPosition(local.x, local.y);
    }

    public int getChildCount() {
        return children.size;
    }

    public GObject getChildAt(int index) {
        return children.get(index);
    }

    // ------------------------------------------------------------------ life cycle

    void enterStage() {
        onStage = true;
        registeredTicker = frameTimer != null ? frameTimer : (app != null ? app.sceneTicker : null);
        if (registeredTicker != null) {
            registeredTicker.add(this);
        }
        onEnter();
        if (!callbackRegistered) {
            callbackRegistered = true;
            onCreate();
            onInit();
            registerCallback();
            registerCheats();
        }
        for (int i = 0; i < children.size; i++) {
            GObject child = children.get(i);
            if (!child.onStage) {
                child.enterStage();
            }
        }
    }

    void exitStage() {
        onStage = false;
        if (registeredTicker != null) {
            registeredTicker.remove(this);
            registeredTicker = null;
        }
        for (int i = 0; i < children.size; i++) {
            if (children.get(i).onStage) {
                children.get(i).exitStage();
            }
        }
        onExit();
    }

    /** Whether this node is the running application or attached under it. */
    public boolean isOnStage() {
        return onStage || this == app;
    }

    /** Runs every per-frame hook once; called by the ticker this node is attached to. */
    void tick(float delta) {
        if (this != app) {
            act(delta);
        }
        update(delta);
        onUpdate(delta);
        if (updateInterval <= 0) {
            onUpdate();
        } else {
            sinceUpdate += delta;
            if (sinceUpdate * 1000 >= updateInterval) {
                sinceUpdate = 0;
                onUpdate();
            }
        }
        render(delta);
    }

    public void act(float delta) {
    }

    public void update(float delta) {
    }

    public void onUpdate(float delta) {
    }

    protected void onUpdate() {
    }

    public void render(float delta) {
    }

    protected void onEnter() {
    }

    protected void onExit() {
    }

    protected void onCreate() {
    }

    protected void onInit() {
    }

    protected void onLoad(JsonValue customData) {
        onReadJson(customData);
    }

    protected void onReadJson(JsonValue customData) {
    }

    protected void onDispose() {
    }

    /** Called once, when the node first joins the running tree, to register its listeners. */
    public void registerCallback() {
    }

    protected void registerCheats() {
    }

    /** Called once the application has started. */
    public void startScreen() {
        registerCheats();
    }

    protected void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        removeFromParent();
        stopActions();
        for (int i = children.size - 1; i >= 0; i--) {
            GObject child = children.get(i);
            child.parent = null;
            child.dispose();
        }
        children.clear();
        onDispose();
        if (disposeListeners != null) {
            for (DisposeListener listener : disposeListeners) {
                listener.onNodeDispose(this);
            }
            disposeListeners = null;
        }
    }

    public void addDisposeListener(DisposeListener listener) {
        if (disposeListeners == null) {
            disposeListeners = new Array<>(DisposeListener.class);
        }
        disposeListeners.add(listener);
    }

    public void removeDisposeListener(DisposeListener listener) {
        if (disposeListeners != null) {
            disposeListeners.removeValue(listener, true);
        }
    }

    /** Runs onUpdate() once every that many milliseconds instead of every frame. */
    public void setUpdateInterval(int milliseconds) {
        updateInterval = milliseconds;
        sinceUpdate = 0;
    }

    // ------------------------------------------------------------------ lookup

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A registered named object, else a child, else a descendant of that name; null when absent. */
    @SuppressWarnings("unchecked")
    public <T extends GObject> T findChild(String name) {
        if (name == null) {
            return null;
        }
        if (attributes != null && attributes.containsKey(name)) {
            return (T) attributes.get(name);
        }
        for (int i = 0; i < children.size; i++) {
            if (name.equals(children.get(i).name)) {
                return (T) children.get(i);
            }
        }
        for (int i = 0; i < children.size; i++) {
            GObject found = children.get(i).findChild(name);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** Follows a path of names, each looked up under the previous one. */
    @SuppressWarnings("unchecked")
    public <T extends GObject> T findChild(String... path) {
        GObject node = this;
        for (String segment : path) {
            if (node == null) {
                return null;
            }
            node = node.findChild(segment);
        }
        return (T) node;
    }

    /** A companion node shown and hidden with this one; null when there is none. */
    public GObject getAttachedNode() {
        return attachedNode;
    }

    // ------------------------------------------------------------------ building from packages

    /** Builds this node's children from component "pkg/name" of a loaded package, then calls onLoad. */
    public void loadUi(String path) {
        app.assets.loadInto(this, path);
    }

    public void loadPackage(String path) {
        loadUi(path);
    }

    /** A new node built from component "pkg/name". */
    public GObject createObject(String path) {
        return app.assets.createObject(path);
    }

    /** Builds component "pkg/name" and adds it as a child. */
    public GObject loadChild(String path) {
        return addChild(createObject(path));
    }

    /** Adds an image child showing image item "pkg/name". */
    public GObject addImage(String path) {
        return addChild(new StretchableImage(path));
    }

    void applyStyle(PackageItem item) {
    }

    void applyData(ObjectData data) {
    }

    public void applyData(PackageItem item) {
    }

    public void applyState(ChildData childData) {
    }

    /** Localisation hook: a null entry reuses the stored one. */
    public boolean applyLocale(UiApplication.LanguageEntry entry, boolean store) {
        return false;
    }

    public boolean applyPage(UiApplication.LanguageEntry entry, boolean store) {
        return applyLocale(entry, store);
    }

    public boolean acceptLanguage(UiApplication.LanguageEntry entry, boolean store) {
        return applyLocale(entry, store);
    }

    void refresh() {
        display.localDirty = true;
    }

    // ------------------------------------------------------------------ content

    /** Sets the text of this node's "title" child. */
    public void setText(String text) {
        GObject title = findChild("title");
        if (title != null && title != this) {
            title.setText(text);
        }
    }

    public void setTitle(String text) {
        setText(text);
    }

    public void setIcon(String icon) {
        GObject iconNode = findChild("icon");
        if (iconNode != null && iconNode != this) {
            iconNode.setSource(icon);
        }
    }

    public String getIcon() {
        GObject iconNode = findChild("icon");
        return iconNode != null && iconNode != this ? iconNode.getSource() : null;
    }

    /** Shows component "pkg/name" as this node's content. */
    public void setSource(String source) {
        this.source = source;
        loadUi(source);
    }

    public void setSource2(String source) {
        setSource(source);
    }

    public String getSource() {
        return source;
    }

    // ------------------------------------------------------------------ geometry

    public float getX() {
        return bounds.x;
    }

    public float getY() {
        return bounds.y;
    }

    public void setX(float x) {
        setPosition(x, bounds.y);
    }

    public void setY(float y) {
        setPosition(bounds.x, y);
    }

    /** Moves this node; overrides of setPosition that record the position call this. */
    public void setXY(float x, float y) {
        if (bounds.x != x || bounds.y != y) {
            bounds.x = x;
            bounds.y = y;
            invalidate();
        }
    }

    public void setPosition(float x, float y) {
        setXY(x, y);
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    public void moveBy(float dx, float dy) {
        setPosition(bounds.x + dx, bounds.y + dy);
    }

    /** Takes the position of another node. */
    public void alignTo(GObject other) {
        setPosition(other.getX(), other.getY());
    }

    public float getWidth() {
        return bounds.width;
    }

    public float getHeight() {
        return bounds.height;
    }

    public void setWidth(float width) {
        setSize(width, bounds.height);
    }

    public void setHeight(float height) {
        setSize(bounds.width, height);
    }

    public void setSize(float width, float height) {
        if (bounds.width != width || bounds.height != height) {
            bounds.width = width;
            bounds.height = height;
            display.width = width;
            display.height = height;
            needsLayout = true;
            invalidate();
        }
    }

    public float getScaleX() {
        return bounds.scaleX;
    }

    public float getScaleY() {
        return bounds.scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        if (bounds.scaleX != scaleX || bounds.scaleY != scaleY) {
            bounds.scaleX = scaleX;
            bounds.scaleY = scaleY;
            invalidate();
        }
    }

    /** Sets the scale; with keepCenter the node scales about its centre. */
    public void scaleTo(float scaleX, float scaleY, boolean keepCenter) {
        if (keepCenter) {
            setPivot(0.5f, 0.5f);
        }
        setScale(scaleX, scaleY);
    }

    public void setPivot(float pivotX, float pivotY) {
        setPivot(pivotX, pivotY, false);
    }

    /** Pivot as fractions of the size; asAnchor makes the position place the pivot. */
    public void setPivot(float pivotX, float pivotY, boolean asAnchor) {
        bounds.pivotX = pivotX;
        bounds.pivotY = pivotY;
        bounds.usePivot = asAnchor;
        invalidate();
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            invalidate();
        }
    }

    protected void invalidate() {
        display.localDirty = true;
    }

    /** Brings display.transform up to date with this node's and its parents' transforms. */
    public AffineMatrix getWorldTransform() {
        Display d = display;
        int parentVersion = -1;
        AffineMatrix parentMatrix = null;
        if (parent != null) {
            parentMatrix = parent.getWorldTransform();
            parentVersion = parent.display.version;
        }
        if (d.localDirty || bounds.dirty != 0 || d.parentSeen != parent || d.parentVersion != parentVersion) {
            d.localDirty = false;
            bounds.dirty = 0;
            d.parentSeen = parent;
            d.parentVersion = parentVersion;
            float originX = bounds.pivotX * bounds.width;
            float originY = bounds.pivotY * bounds.height;
            float x = bounds.usePivot ? bounds.x : bounds.x + originX;
            float y = bounds.usePivot ? bounds.y : bounds.y + originY;
            float cos = (float) Math.cos(Math.toRadians(rotation));
            float sin = (float) Math.sin(Math.toRadians(rotation));
            float a = cos * bounds.scaleX, b = sin * bounds.scaleX;
            float c = -sin * bounds.scaleY, dd = cos * bounds.scaleY;
            float tx = x - (a * originX + c * originY);
            float ty = y - (b * originX + dd * originY);
            // progress (a pressed button's scale) shrinks the node about its centre.
            float p = bounds.progress;
            if (p != 1) {
                float cx = bounds.width * 0.5f * (1 - p), cy = bounds.height * 0.5f * (1 - p);
                tx += a * cx + c * cy;
                ty += b * cx + dd * cy;
                a *= p;
                b *= p;
                c *= p;
                dd *= p;
            }
            AffineMatrix m = d.transform;
            if (parentMatrix == null) {
                m.set(a, b, c, dd, tx, ty);
            } else {
                m.set(parentMatrix.a * a + parentMatrix.c * b, parentMatrix.b * a + parentMatrix.d * b,
                        parentMatrix.a * c + parentMatrix.c * dd, parentMatrix.b * c + parentMatrix.d * dd,
                        parentMatrix.a * tx + parentMatrix.c * ty + parentMatrix.tx,
                        parentMatrix.b * tx + parentMatrix.d * ty + parentMatrix.ty);
            }
            d.version++;
        }
        return d.transform;
    }

    /** A point of this node's space in stage space. */
    public Vector2 localToGlobal(float x, float y) {
        AffineMatrix m = getWorldTransform();
        return new Vector2(m.a * x + m.c * y + m.tx, m.b * x + m.d * y + m.ty);
    }

    /** The position of another node in stage space. */
    public Vector2 toStageCoords(GObject other) {
        return other.localToGlobal(0, 0);
    }

    /** A point of stage space in this node's space. */
    public Vector2 globalToLocal(float x, float y) {
        AffineMatrix m = getWorldTransform();
        float det = m.a * m.d - m.b * m.c;
        if (det == 0) {
            return new Vector2(0, 0);
        }
        float px = x - m.tx, py = y - m.ty;
        return new Vector2((m.d * px - m.c * py) / det, (m.a * py - m.b * px) / det);
    }

    /** The point at fractions (fx, fy) of another node's size, in this node's space. */
    public Vector2 localPositionOf(GObject other, float fx, float fy) {
        Vector2 stagePoint = other.localToGlobal(fx * other.getWidth(), fy * other.getHeight());
        return globalToLocal(stagePoint.x, stagePoint.y);
    }

    /** Where this node's origin stands on the stage. */
    public Vector2 getStageOffset() {
        return localToGlobal(0, 0);
    }

    public float getViewWidth() {
        return app.getWidth();
    }

    public float getViewHeight() {
        return app.getHeight();
    }

    /** Lays out the branches marked by needsLayout. */
    public void refreshLayout() {
        if (needsLayout) {
            needsLayout = false;
            layout();
        } else {
            for (int i = 0; i < children.size; i++) {
                children.get(i).refreshLayout();
            }
        }
    }

    protected void layout() {
        for (int i = 0; i < children.size; i++) {
            children.get(i).needsLayout = false;
            children.get(i).layout();
        }
    }

    /** Marks this node to be laid out on the next frame. */
    public void initLayout() {
        needsLayout = true;
    }

    // ------------------------------------------------------------------ visibility and order

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (attachedNode != null) {
            attachedNode.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** The node's own opacity; it is multiplied by its parents' when drawn. */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        dirty = true;
    }

    public float getAlpha() {
        return alpha;
    }

    /** The value a value action drives; nodes that show a value (progress bars) override both. */
    public float getValue() {
        return 0;
    }

    public void setValue(float value) {
    }

    /** The play time a time action drives; nodes that play over time override both. */
    public float getTime() {
        return 0;
    }

    public void setTime(float time) {
    }

    public void setColor(Color color) {
        baseRgb = Color.rgb888(color);
        colorAlpha = color.a;
        refreshColor();
    }

    /** Rebuilds tintRgb and packedColor (ABGR) from the colour, the dark state and the drawn opacity. */
    private void refreshColor() {
        int rgb = darkened ? (baseRgb >> 1) & 0x7f7f7f : baseRgb;
        tintRgb = rgb;
        int a = (int) (255 * Math.max(0, Math.min(1, worldAlpha * colorAlpha)));
        packedColor = a << 24 | (rgb & 0xff) << 16 | (rgb & 0xff00) | (rgb >> 16 & 0xff);
        colorDirty = true;
        dirty = true;
    }

    /** The drawing order key among siblings: a higher value draws later, on top. */
    public void setSortingOrder(int order) {
        if (sortingOrder != order) {
            sortingOrder = order;
            if (parent != null) {
                parent.sortChildren();
            }
        }
    }

    void sortChildren() {
        // Stable, so siblings with one order key keep the order they were added in.
        for (int i = 1; i < children.size; i++) {
            GObject item = children.get(i);
            int j = i - 1;
            while (j >= 0 && children.get(j).sortingOrder > item.sortingOrder) {
                children.set(j + 1, children.get(j));
                j--;
            }
            children.set(j + 1, item);
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** A disabled node takes no touches and shows its children darkened. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < children.size; i++) {
            children.get(i).setState(enabled ? "null" : "dark");
        }
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public void setGuided(boolean guided) {
        this.guided = guided;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** "dark" darkens this node and its children, any other state restores them. */
    public void setState(String state) {
        boolean dark = "dark".equals(state);
        if (darkened != dark) {
            darkened = dark;
            refreshColor();
        }
        for (int i = 0; i < children.size; i++) {
            children.get(i).setState(state);
        }
    }

    // ------------------------------------------------------------------ actions

    private TweenManager actionRunner() {
        return stage != null ? stage : tweens;
    }

    /** Runs the action on this node each frame until it completes; returns the action. */
    public Action addAction(Action action) {
        action.target = this;
        actionRunner().add(action);
        return action;
    }

    public void removeAction(Action action) {
        if (action != null) {
            actionRunner().remove(action);
        }
    }

    /** Removes this node's actions of that name. */
    public void removeAction(String name) {
        actionRunner().remove(name, this);
    }

    public void stopActions() {
        if (actionRunner() != null) {
            actionRunner().remove(this);
        }
    }

    // ------------------------------------------------------------------ input

    public void setCallback(Callback callback) {
        inputListener = callback;
    }

    /** As setCallback(callback); the flag does not change how touches are routed. */
    public void setCallback(Callback callback, boolean flag) {
        inputListener = callback;
    }

    public void setTouchCallback(Callback callback) {
        inputListener = callback;
    }

    /** Whether a point of this node's own space falls on it. */
    public boolean hitTest(float x, float y) {
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /** Whether a stage point falls on this node. */
    public boolean hit(float stageX, float stageY) {
        Vector2 local = globalToLocal(stageX, stageY);
        return hitTest(local.x, local.y);
    }

    public boolean onHit(float stageX, float stageY) {
        return hit(stageX, stageY);
    }

    // ------------------------------------------------------------------ drawing

    /** Draws this node, then its children in order; invisible branches are skipped. */
    void drawTree(RenderContext context) {
        if (!visible) {
            return;
        }
        getWorldTransform();
        if (pose.tick != poseTick) {
            // A posed node is drawn, with its children, where its pose places it.
            GameItem item = pose.item;
            display.transform.set(item.x, item.y, item.ax, item.ay, item.skewX, item.skewY);
            display.version++;
        }
        float drawnAlpha = (parent != null ? parent.worldAlpha : 1) * alpha;
        if (drawnAlpha != worldAlpha) {
            worldAlpha = drawnAlpha;
            refreshColor();
        }
        updatePose();
        updateDisplay();
        updateFontName();
        updateVertices();
        draw(context);
        for (int i = 0; i < children.size; i++) {
            children.get(i).drawTree(context);
        }
    }

    /**
     * Copies the world transform into pose when it changed: x, ax is its first row, y, ay the
     * second, skewX, skewY the translation (SkeletonActor places its skeleton from these).
     */
    public void updatePose() {
        if (poseVersion != display.version) {
            poseVersion = display.version;
            AffineMatrix m = display.transform;
            GameItem item = pose.item;
            item.x = m.a;
            item.ax = m.c;
            item.y = m.b;
            item.ay = m.d;
            item.skewX = m.tx;
            item.skewY = m.ty;
            pose.prevVersion = pose.version;
            pose.version = display.version;
            pose.tick++;
            poseTick = pose.tick;
        }
    }

    protected void updateDisplay() {
    }

    protected void updateFontName() {
    }

    public void updateVertices() {
    }

    public void draw(RenderContext context) {
    }

    public void setPadding(BlendMode blendMode) {
    }
}
