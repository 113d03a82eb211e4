/*
 * Wraps one Box2D body for a battle entity and converts between pixels and meters at 100 pixels
 * per meter. The usual order is construct, init to set the collision filter, create a body, then
 * add fixtures, which copy the current filter bits. Each frame, update forwards to the listener
 * and runs an optional timer. Dying is two-phase: startDying marks the entity, and updateDeath
 * deactivates the body once and then counts to lifeTime. kill then notifies the listener, removes
 * the view and disposes the body.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class PhysicsEntity {
    enum CollisionType{
        Wall,
        Monster,
        Bullet,
        RangeAttack,
    }
    final CollisionType kind;

    private final BattleScreen world;
    com.ui.GObject view;
    private Body body;

    protected PhysicsEntity parent = null;
    protected PhysicsEntity child = null;
    protected boolean destroyed = false;

    private EntityListener listener;

    /**
     * The defaults are category 0x1 and mask -1, meaning all bits set. They stay in place for
     * kinds that setupCollisionType leaves alone, such as Wall, so those fixtures accept every
     * category.
     */
    private short categoryBits = 0x1;
    private short maskBits = -1;
    private short groupIndex = 0;

    boolean dead = false;
    boolean finishing = false;
    float lifeTime;
    float elapsedTime;
    private boolean bodyDeactivated;
    float timer=-1;
    float aliveTime=0f;
    PhysicsEntity(BattleScreen world, com.ui.GObject view, CollisionType kind){
        this.world = world;
        this.view = view;
        this.kind = kind;
    }

    /**
     * Must run before any add*Fixture call, because applyFilter copies the filter fields only when
     * a fixture is created.
     */
    void init(){
        setupCollisionType();
    }
    void setupCollisionType() {
        if (kind == CollisionType.Monster) {
            setFilter("Monster", "Bullet|RangeAttack", 0);//怪物cat=Monster; mask=Bullet|RangeAttack
        } else if (kind == CollisionType.Bullet) {
            setFilter("Bullet", "Monster|Wall", 0);//子弹cat=bullet; mask= other
        }else if(kind==CollisionType.RangeAttack){
            setFilter("RangeAttack","Monster",0);
        }
    }

    void createBody(float x,float y){createBody(x,y,0); }
    /**
     * Positions come in pixels and are divided by 100, so (250, 400) becomes (2.5, 4.0) meters.
     * Zero gravity scale and fixed rotation keep the body free of gravity and spin. Bullets may
     * not sleep.
     */
    void createBody(float x,float y,float angleDeg){
        BodyDef bd=new BodyDef();
        bd.type= BodyDef.BodyType.DynamicBody;
        // pixels to meters
        bd.position.x=x*0.01f;
        bd.position.y=y*0.01f;
        bd.gravityScale=0f;
        bd.fixedRotation=true;
        // degrees to radians
        bd.angle=angleDeg * 0.017453292f;
        if(kind==CollisionType.Bullet){
            bd.allowSleep=false;
        }

        body=world.world.createBody(bd);

        body.setUserData(this);
    }
    /**
     * Leaves the BodyDef type at Box2D's default, a static body, and does not fix rotation, unlike
     * createBody.
     */
    public void createBodyAt(float x,float y) {
        BodyDef bd=new BodyDef();
        bd.position.x=x*0.01f;
        bd.position.y=y*0.01f;
        bd.gravityScale=0f;
        body=world.world.createBody(bd);
        body.setUserData(this);
    }

    /**
     * FlagMask turns the names into bits; a mask string such as Bullet|RangeAttack names several
     * categories.
     */
    void setFilter(String catName,String maskNames,int groupIndex) {
        this.categoryBits = com.zennerel.idle.color.jelly.FlagMask.bitFor(catName);
        this.maskBits = com.zennerel.idle.color.jelly.FlagMask.maskOf(maskNames);
        this.groupIndex = (short) groupIndex;
    }
    void addCircleFixture(float radius){
        FixtureDef fixtureDef = new FixtureDef();

        CircleShape shape =new CircleShape();
        shape.setRadius(radius*0.01f);
        fixtureDef.shape=shape;
        applyFilter(fixtureDef);

        body.createFixture(fixtureDef);
    }
    private void applyFilter(FixtureDef def) {
        def.filter.categoryBits = categoryBits;
        def.filter.groupIndex   = groupIndex;
        def.filter.maskBits     = maskBits;
    }
    void addBoxFixture(float halfW, float halfH){
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape =new PolygonShape();
        shape.setAsBox(halfW*0.01f,halfH*0.01f);
        fixtureDef.shape=shape;
        applyFilter(fixtureDef);
        body.createFixture(fixtureDef);
    }
    /**
     * Origin values are fractions of the size. For width 100, height 50, origin 0.5, 0.5 and no
     * adjustment, w is 1 and h is 0.5. That gives a box from (-0.5,-0.25) to (0.5,0.25) meters,
     * with vertices listed counter-clockwise.
     */
    void addPolygonFixture(float width,float height,float originX,float originY,float adjX,float adjY)
    {
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape =new PolygonShape();
        float w=width*0.01f;
        float h=height*0.01f;
        float x0=-originX*w+adjX*0.01f;
        float y0=-originY*h+adjY*0.01f;
        float verts[]=new float[]{
                x0,y0,
                x0+w,y0,
                x0+w,y0+h,
                x0,y0+h,
        };
        shape.set(verts);
        fixtureDef.shape=shape;
        applyFilter(fixtureDef);
        body.createFixture(fixtureDef);
    }
    /**
     * One PolygonShape is refilled for each loaded polygon. Box2D copies the shape into each
     * fixture at createFixture, so every fixture keeps its own outline.
     */
    void addLoadedShapes(String object){
        com.zennerel.idle.color.jelly.ShapeLoader.ShapeData data=(com.zennerel.idle.color.jelly.ShapeLoader.ShapeData) world.app.assetLoader.getRequest("Box2DShapeLoader").getShapes(object);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape =new PolygonShape();
        for(int i=0;i<data.shapes.size;i++){
            shape.set(data.shapes.get(i));
            fixtureDef.shape=shape;
            applyFilter(fixtureDef);
            body.createFixture(fixtureDef);
        }
    }
    /**
     * Clears the body's user data, destroys the body and drops the view and listener references
     * before the screen removes the node. kill removes the view from the UI before calling this.
     */
    void dispose(){
        if(destroyed)return;
        if(body!=null){
            body.setUserData(null);
            body.getWorld().destroyBody(body);
            body=null;
        }
        if(view!=null){
            view=null;
        }
        listener=null;
        world.removeNode(this);
    }
    void setListener(EntityListener cb){
        this.listener=cb;
    }
    /**
     * timer starts at -1, which disables it. After setTimer(2) and 2 seconds of updates, it
     * reaches 0 or below and starts a 0.15 second death. It is never reset, so it fires only once.
     */
    void update(float dt){
        aliveTime+=dt;
        if(listener!=null){
            listener.onUpdate(dt);
        }
       if(timer>0){
           timer-=dt;
            if(timer<=0){
                startDying(0.15f);
            }
        }
    }

    /**
     * The dead flag turns repeated calls into no-ops. The listener is nulled right after
     * onRemoved, so no further callbacks arrive during disposal.
     */
    private void kill(){
        if(dead)return;
        dead=true;
        if(listener!=null){
            listener.onRemoved(this);
            listener=null;
        }

        if(view!=null){
            view.remove();
            view=null;
        }
        dispose();
    }

    public interface EntityListener{
        void onUpdate(float dt);
        void onTick(float dt);
        void onRemoved(PhysicsEntity entity);
        void onContact(PhysicsEntity entity, Contact c);
        void onContactBegin(PhysicsEntity entity,Contact c);
        void onContactEnd(PhysicsEntity entity, Contact c);

        void onDying(PhysicsEntity entity);
    }

    /**
     * Contact callbacks stop once the entity is dying or dead. Begin contact goes to onContact,
     * while pre-solve, which Box2D calls on each step while fixtures touch, goes to
     * onContactBegin.
     */
    public void onBeginContact(PhysicsEntity other, Body otherBody, Contact contact) {
        if(dead||finishing)return;
        if(listener!=null)listener.onContact(other,contact);
    }

    public void onEndContact(PhysicsEntity other, Body otherBody, Contact contact) {
        if(dead||finishing)return;

        if(listener!=null){
            listener.onContactEnd(other,contact);
        }
    }

    public void onPreSolve(PhysicsEntity other, Body otherBody, Contact contact, Manifold oldManifold) {
        if(dead||finishing)return;
        if(listener!=null){
            listener.onContactBegin(other,contact);
        }
    }

    boolean isAlive() {
        return !finishing && !dead;
    }
    /**
     * Only starts the countdown; updateDeath does the deactivation and the final kill.
     */
    void startDying(float time){
        finishing=true;
        lifeTime=time;
        elapsedTime=0;
    }
    /**
     * On the first dying frame the body is deactivated and stopped, and onDying fires once.
     * elapsedTime then grows until it reaches lifeTime, for example about nine 1/60 s frames for
     * 0.15 s, and kill runs.
     */
    void updateDeath(float dt){
        if(listener!=null){
            listener.onTick(dt);
        }

        if(finishing){
            if(!bodyDeactivated){
                bodyDeactivated=true;
                body.setActive(false);
                body.setLinearVelocity(0, 0);
                if(listener!=null){
                    listener.onDying(this);
                }
            }

            elapsedTime+=dt;
            if(elapsedTime>=lifeTime){
                elapsedTime=lifeTime;
                kill();
            }
        }
    }
    /**
     * Takes pixels per second and converts them to meters per second.
     */
    void setVelocity(float vx, float vy) {
        body.setLinearVelocity(vx*0.01f, vy*0.01f);
    }

    // meters back to pixels
    public Vector2 getPosition() {
        // libGDX returns a reused vector from Body.getPosition, and it is scaled in place. Callers
        // should copy the result before the next call.
        Vector2 pos = body.getPosition();
        pos.x *= 100f;
        pos.y *= 100f;
        return pos;
    }

    void setTimer(float t){
        this.timer=t;
    }
    AttackData holder;

    void setHolder(AttackData _h){
        holder=_h;
    }
}
