package unnamed;

/**
 * The listener every EventDispatcher starts with. The code gives it no event to act on, so it
 * accepts none.
 */
public class BuiltInEventListener extends AbstractEventListener {

    public BuiltInEventListener(ContextProvider provider) {
    }

    @Override
    public boolean onEvent(int action, String message) {
        return false;
    }
}
