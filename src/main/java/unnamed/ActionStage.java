package unnamed;

/**
 * The action runner of one world; it runs on the world's clock rather than the application's.
 */
public class ActionStage extends TweenManager {
}
