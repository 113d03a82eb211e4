/*
 * Declares a reporter's name, readiness, priority, count, property setter, provider and user
 * index.
 */
package unnamed;

public interface Reporter {
    String getName();

    boolean isReady();

    int getPriority();

    int count();

    void setProperty(String key, String info);

    ParamMap getProvider();

    int getUserIndex();
}
