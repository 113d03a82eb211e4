/*
 * Event sender that writes every event to the now queue and counts only that queue. Waiting common
 * events therefore never schedule or start a send here; they only fill out a batch that already
 * has a now event.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * 先发送 now 队列的事件，不足一批时从 common 队列补齐
 */
class CrashEventSender extends EventSender {

	CrashEventSender(Context context, ConnectionManager connMgr) {
		super(context, connMgr);
	}

	@Override
	void writeEvent(JSONObject event) {
		EventQuery eventQuery = getEventQuery();
		eventQuery.insert(DispatchMode.now, event);
	}

	@Override
	int countEvents() {
		EventQuery eventQuery = getEventQuery();
		return eventQuery.count(DispatchMode.now);
	}

	@Override
	public long getSendDelay() {
		// -1 means nothing is waiting; otherwise a send is due after a fixed delay of 5000.
		if (countEvents() <= 0) {
			return -1;
		}
		return 5000L;
	}

	public boolean trySendEvents() {
		if(!isEnabled()) {
			return false;
		}

		if(isBusy()) {
			return false;
		}

		SendSettings settings = getUploadConfig();
		EventQuery eventQuery = getEventQuery();
		int baseline = settings.getIndex();
		List<JSONObject> events = eventQuery.query(DispatchMode.now, baseline);
		if (events.size() == 0) {
			pending = false;
			return false;
		}

		// With a batch size of 10 and 4 now events, up to 6 common events top up the batch.
		if (events.size() < baseline) {
			events.addAll(eventQuery.query(DispatchMode.common, baseline - events.size()));
		}

		sending = true;
		sendEvents(events);
		return true;
	}
}
