/*
 * Callback interface that receives a list of JsonEvent objects, either alone or together with a
 * string token.
 */
package unnamed;

import java.util.List;

public interface BatchListener {
    public void onBatch(List<JsonEvent> events);
    public void onBatchNamed(List<JsonEvent> events, String token);
}
