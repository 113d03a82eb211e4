package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The three event queues over EventStore. query hands out the JSON bodies and remembers their rows,
 * so a batch can be deleted or marked failed after its upload.
 */
public class EventQuery {
    private final Context context;
    private final Map<JSONObject, JsonEvent> queriedRows = Collections.synchronizedMap(new IdentityHashMap<>());

    private EventQuery(Context context) {
        this.context = context;
    }

    /**
     * One process holds the database (ConnectionManager resolves which), so multiProcess needs no
     * handling here.
     */
    public static EventQuery create(Context context, boolean multiProcess) {
        return new EventQuery(context);
    }

    private EventStore getStore() {
        return EventStore.getInstance(context);
    }

    public void insert(DispatchMode mode, JSONObject event) {
        getStore().insert(new JsonEvent(mode, event));
    }

    public int count(DispatchMode mode) {
        return (int) DatabaseUtils.queryNumEntries(DbOpenHelper.getInstance(context).getReadableDatabase(),
                getStore().getTableName(), "type = ?", new String[]{String.valueOf(mode.getValue())});
    }

    /**
     * The oldest max events of the queue, as JSON bodies.
     */
    public List<JSONObject> query(DispatchMode mode, int max) {
        List<JSONObject> events = new ArrayList<>();
        for (JsonEvent row : take(mode, max)) {
            JSONObject json = row.getJson();
            queriedRows.put(json, row);
            events.add(json);
        }
        return events;
    }

    /**
     * The oldest max rows of the queue; 0 means all.
     */
    public List<JsonEvent> take(DispatchMode mode, int max) {
        return getStore().queryList("type = ?", new String[]{String.valueOf(mode.getValue())}, "createTime ASC", max);
    }

    /**
     * The rows of a batch made of query and take results.
     */
    List<JsonEvent> rowsOf(List<?> batch) {
        List<JsonEvent> rows = new ArrayList<>();
        for (Object item : batch) {
            JsonEvent row = item instanceof JsonEvent ? (JsonEvent) item : queriedRows.remove(item);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    void delete(List<JsonEvent> rows) {
        for (JsonEvent row : rows) {
            getStore().deleteById(row.getEventId());
        }
    }

    void markFailed(List<JsonEvent> rows) {
        for (JsonEvent row : rows) {
            getStore().updateFailCount(row.getEventId(), row.getLevel() + 1);
        }
    }
}
