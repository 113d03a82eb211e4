package unnamed;

/**
 * The chill of the blue smoke: while it lasts its monster carries the given stacks (blue tint)
 * and walks at half speed.
 */
public class ParticleConfig extends Action {
    private float duration;
    private int stacks;
    private float time;
    private boolean finished;

    void setParams(float duration, int stacks) {
        this.duration = duration;
        this.stacks = stacks;
    }

    @Override
    public Action start() {
        MonsterActor monster = (MonsterActor) target;
        monster.addPoison(stacks);
        monster.setSpeedScale(0.5f);
        return this;
    }

    @Override
    public void act(float delta) {
        if (finished) return;
        time += delta;
        if (time >= duration) {
            finished = true;
            MonsterActor monster = (MonsterActor) target;
            monster.addPoison(-stacks);
            monster.setSpeedScale(1);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
