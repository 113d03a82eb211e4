package unnamed;

/**
 * A monster effect that displaces its monster by steps: one step every interval, maxCount times.
 * Subclasses choose the target and the direction of each step.
 */
abstract class MoveAction extends Action {
    final Movement movement = new Movement();
    private float interval;
    private int maxCount;
    private float accumulator;
    private int count;

    void configure(float interval, int maxCount) {
        this.interval = interval;
        this.maxCount = maxCount;
    }

    @Override
    public Action start() {
        movement.monster = (MonsterActor) target;
        applyTarget();
        return this;
    }

    @Override
    public void act(float delta) {
        if (count >= maxCount) return;
        accumulator += delta;
        if (accumulator >= interval) {
            accumulator -= interval;
            count++;
            stepForward();
        }
    }

    @Override
    public boolean isFinished() {
        return count >= maxCount;
    }

    abstract void applyTarget();

    abstract void stepForward();

    abstract void stepBackward();

    /**
     * Moves one monster along its MoveTarget.
     */
    static class Movement {
        MonsterActor monster;
        MoveTarget target;

        void setTarget(MoveTarget target) {
            this.target = target;
        }

        void step(int direction) {
            monster.moveBy(direction * target.dx, direction * target.dy);
        }
    }
}
