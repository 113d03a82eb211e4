/*
 * A UI node that draws a Spine skeleton. loadSkeleton builds the skeleton and animation state from
 * a preloaded asset entry. act advances the animation state by delta times timeScale.
 * updateDisplay copies tint, alpha and the node's pose into the skeleton, applies the animation,
 * updates world transforms and then runs the callback. Bone and slot lookups are cached by name
 * until the next skeleton load, and drawing is handed to the render context's renderer.
 */
package unnamed;

import com.esotericsoftware.spine.Animation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.RenderContext;
import com.ui.FuiException;
import com.ui.GObject;
import com.ui.GameItem;
import com.ui.PoseInfo;
import com.ui.SpineShader;

public class SkeletonActor extends GObject {

    /**
     * 动画播放速度
     */
    private float timeScale = 1;
    /**
     * 最终渲染的缩放
     */
    private float displayScale = 1;
    /**
     * Null until loadSkeleton succeeds; draw and updateDisplay skip skeleton work while it is
     * null.
     */
    protected Skeleton skeleton;
    protected Bone skeletonData;
    protected AnimationState animationState;
    protected ObjectMap<String,Animation> animations;
    protected ObjectMap<String,AttachmentSlot> attachments;
    protected String skeletonName;
    /**
     * Name-to-bone cache filled by findSkeletonData and created lazily.
     */
    protected ObjectMap<String,Bone> skeletonCache;
    /**
     * Drawn with this shader instead of the renderer's default when set.
     */
    SpineShader customShader;

    /**
     * Run at the end of updateDisplay and dropped on dispose.
     */
    Runnable callback;

    /**
     * Asset width and height times the entry's scale.
     */
    protected float baseWidth,baseHeight;

    public SkeletonActor() {

    }

    public SkeletonActor(String spineName) {
        loadSkeleton(spineName);
    }

    @Override
    protected void dispose() {
        super.dispose();
        callback = null;
    }

    public float getAnimationDuration(String name) {
        return animations.get(name).getDuration();
    }

    public void loadSkeleton(String spineName) {
        // An unchanged name returns early, keeping the current animation state and its listeners.
        if(skeletonName != null && skeletonName.equals(spineName))return;
        if(spineName == null) {
            return;
        }
        SkeletonAssets.Entry entry = (SkeletonAssets.Entry) app.assetLoader.entries.get(spineName);
        skeletonName = spineName;//一个初始化的标记
        skeleton = new Skeleton(entry.data);
        // Bones and slots looked up earlier belong to the old skeleton.
        skeletonCache = null;
        attachments = null;
        animations = entry.animations;
        baseWidth= entry.data.getWidth()*entry.scale;
        baseHeight= entry.data.getHeight()*entry.scale;
        AnimationStateData stateData = new AnimationStateData(entry.data);
        // Listeners on the old animation state are not carried over, so addListener must follow a
        // load.
        animationState = new AnimationState(stateData);
        // Tick -1 and dirty make the next updateDisplay copy the pose and tint into the new
        // skeleton.
        lastUpdateTick = -1;
        dirty = true;
        skeletonData = skeleton.getData();
        updatePose();
    }

    public void setDisplayScale(float ds) {
        displayScale = ds;
    }

    @Override
    public void act(float delta) {
        // Only the animation clock moves here, scaled by timeScale; the pose is applied in
        // updateDisplay.
        if (animationState != null) animationState.update(delta * timeScale);
    }

    public void advance(float delta) {
        // Uses delta unscaled and applies it at once; setState in BattleUnit calls this to seek a
        // replaced animation to the old track time.
        animationState.update(delta);
        if (this.animationState.apply(this.skeleton)) {
            this.skeleton.updateWorldTransform();
        }
    }

    @Override
    protected void updateDisplay() {
        if(dirty) {
            dirty = false;
            if(skeleton!=null) {
                Color color = skeleton.getColor();
                // Packed tintRgb becomes the skeleton colour, and the node's alpha becomes its
                // alpha.
                Color.rgb888ToColor(color, tintRgb);
                color.a = alpha;
            }
        }

        if(lastUpdateTick != pose.tick) {
            lastUpdateTick = pose.tick;
            if(skeleton!=null) {
                GameItem data = pose.item;
                skeleton.x = data.x*displayScale;
                skeleton.y = data.y*displayScale;
                // Scales are negated, so with displayScale 0.4 and ax -1, scaleX becomes 0.4.
                skeleton.scaleX = -data.ax*displayScale;
                skeleton.scaleY = -data.ay*displayScale;
                skeleton.skewX = data.skewX;
                skeleton.skewY = data.skewY;
                if (pose.hasOffset) {
                    // An offset is multiplied by the pose scale and folded into skewX and skewY
                    // through the item's x, y, ax and ay.
                    float ox = pose.offsetX * pose.scaleX;
                    float oy = pose.offsetY * pose.scaleY;
                    skeleton.skewX += data.x * ox + data.ax * oy;
                    skeleton.skewY += ox * data.y + oy * data.ay;
                }
            }
        }

        if (animationState != null && skeleton != null) {
            if (animationState.apply(skeleton))
                skeleton.updateWorldTransform();
            // Running after the world transform update lets a callback such as BattleUnit's
            // updateNumber read current bones through applyBoneTo.
            if (callback != null) callback.run();
        }
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void draw(RenderContext rg) {
        if(skeleton == null) return;
        rg.renderer.render(this);
    }

    void setAnimationOnTrack(int trackIndex, String name, boolean loop) {
        Animation animation = animations.get(name);
        // Unknown names throw FuiException naming both the animation and the skeleton.
        if(animation == null) throw new FuiException("could not found animation:"+name+", in:"+skeletonName);
        animationState.setAnimation(trackIndex, animation, loop);
    }

    public void setAnimation(String name) {
        setAnimationOnTrack(0,name, true);
    }

    public void playAnimation(String name, boolean loop) {
        setAnimationOnTrack(0,name, loop);
    }

    public AnimationState.TrackEvent getTrack(int trackIndex) {
        return animationState.getCurrent(trackIndex);
    }

    public Bone getSkeletonData() {
        return skeletonData;
    }

    public Bone findSkeletonData(String name) {
        if(skeletonCache == null) {
            skeletonCache = new ObjectMap<>();
        }
        Bone data = skeletonCache.get(name);
        if(data == null) {
            data = skeleton.findBone(name);
            skeletonCache.put(name,data);
        }
        return data;
    }

    public void addListener(AnimationState.Listener listener) {
        if(animationState!=null)
            animationState.addListener(listener);
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    /**
     * Every caller passes false for the flag.
     */
    public void applyShader(SpineShader shader, boolean flag) {
        customShader = shader;
    }

    public void clearTracks() {
        animationState.clearTracks();
    }

    public void applyBoneTo(String boneName, GObject actor) {
        PoseInfo pose2 = actor.pose;
        GameItem data = actor.pose.item;
        Bone spineData = findSkeletonData(boneName);
        // Packs the bone's matrix and world position into the same item fields updateDisplay
        // reads; raising tick marks the pose as changed, which is what updateDisplay checks.
        data.x = spineData.getA();
        data.y = spineData.getC();
        data.ax = -spineData.getB();
        data.ay = -spineData.getD();
        data.skewX = spineData.getWorldX();
        data.skewY = spineData.getWorldY();
        pose2.prevVersion = pose2.version;
        pose2.tick++;
        if(actor.linkedActor!=null) {
            PoseInfo pose1 = actor.linkedActor.pose;
            // Records the linked actor's tick alongside the new pose.
            pose2.refTick = pose1.tick;
        }
    }

    public void setAttachment(String slot, BitmapFontRef attachment) {
        if(this.attachments==null) attachments = new ObjectMap<>();
        // Slots are cached like bones, and a null attachment empties the slot.
        AttachmentSlot slot1 = this.attachments.get(slot);
        if(slot1 == null) {
            slot1 = this.skeleton.findSlot(slot);
            this.attachments.put(slot,slot1);
        }
        if(slot1 != null) {
            slot1.setAttachment(attachment);
        }
    }
}
