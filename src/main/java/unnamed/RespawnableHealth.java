/*
 * Health counter that starts at the given maximum and clamps at zero on damage. When repeating, it
 * calls restart each time it empties and increments repeatIndex.
 */
package unnamed;

public class RespawnableHealth extends RepeatableTimer {
    public RespawnableHealth(float maxValue) {
        super();
        this.resetValue = maxValue;
        this.value = maxValue;
    }
    @Override
    public void applyDamage(float damage) {
        value-=damage;
        if(value<=0) {
            value = 0;
            if(repeating){
                restart();
                repeatIndex ++;
            }
        }
    }
    @Override
    public boolean isDead() {
        return value<=0;
    }
}
