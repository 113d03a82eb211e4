/*
 * Keeps a game clock in whole seconds, saved to preferences, and tracks when daily and weekly
 * resets fall due. init loads the saved state and the first boundaries; requestServerTime
 * schedules a sync from the device clock one second later. After that, each tick moves time on by
 * one second and saves every ten ticks. applyServerTime pushes each accepted time to the host,
 * calls host.onNewDay when a day boundary is crossed, and saves whenever any boundary is crossed.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ui.Codec;

import java.util.Calendar;

public class GameClock {
	private final GameModel host;
	private long startTime;
	private TimeData timeData;

	private long timeOffset = 0;
	private long lastServerTime = 0;
	private int syncCountdown = 10;
	private boolean synced;
	private final Preferences store;

	private int elapsedSinceStart;
	private long nextDayReset;
	private long secondsToDayReset;
	private long nextWeekReset;
	private long secondsToWeekReset;

	public GameClock(GameModel host) {
		super();
		this.host = host;
		this.store = Gdx.app.getPreferences("SoleData");
		this.timeData = new TimeData();
	}

	/**
	 * Must run before the first applyServerTime. Otherwise both reset times are still 0, and the
	 * first accepted time counts as both a day and a week crossing.
	 */
	public void init() {
		this.timeData.loadFromPrefs();
		startTime = timeData.baseTime;
		nextDayReset = nextDailyResetAt(timeData.baseTime, 0);
		nextWeekReset = nextWeeklyResetAt(timeData.baseTime, 0);
	}

	public void requestServerTime() {
		this.host.ticker.schedule(1, ()->retryTimeRequest(), "sendGetTimeRequest");
	}

	private void retryTimeRequest(){
		syncToLocalClock();
	}

	void syncToLocalClock() {
		long localTime = System.currentTimeMillis() / 1000;
		trySetServerTime(localTime);
	}

	void trySetServerTime(long serverTime) {
		// Rejects times below the default baseTime, and any time earlier than the last accepted
		// one; an equal time passes.
		if (serverTime < 1555100000) return;
		if (lastServerTime != 0 && lastServerTime > serverTime) return ;
		applyServerTime(serverTime + timeOffset);
	}

	public void tick() {
		if (lastServerTime != 0) {
			++timeData.resetCount;
			applyServerTime(lastServerTime + 1 + timeOffset);
		}
		--syncCountdown;
		if (synced && syncCountdown <= 0) {
			syncCountdown = 10;
			saveState();
		}
	}

	public void saveState() {
		startTime = timeData.baseTime;
		timeData.saveToPrefs();
		store.flush();
		synced = false;
		syncCountdown = 10;
	}

	void applyServerTime(long serverTime) {
		boolean needSave = false;
		// If baseTime still holds the constructor default, no other time was loaded or applied, so
		// this time becomes the start.
		if (timeData.baseTime == 1555100000) {
			this.startTime = serverTime;
		}
		long lastTime;
		if (lastServerTime != 0) {
			lastTime = lastServerTime;
		} else {
			// Runs on the first accepted time only: for example, a start of 1000 and a time of
			// 4600 give 3600.
			elapsedSinceStart = (int)(serverTime - this.startTime);
			lastTime = 0;
		}

		// anchorTime takes the previous baseTime once, so this step must run before baseTime is
		// overwritten below.
		if (timeData.anchorTime == 0) {
			timeData.anchorTime = timeData.baseTime;
		}
		lastServerTime = serverTime;
		timeData.baseTime = serverTime;
		synced = true;
		this.host.setTimestamp(serverTime);

		// Measured against the old boundaries; a boundary that has been crossed is recomputed just
		// below.
		secondsToDayReset = this.nextDayReset - serverTime;
		secondsToWeekReset = this.nextWeekReset - serverTime;

		boolean needRefresh = false;
		if (serverTime >= this.nextDayReset) {
			needRefresh = true;
			this.updateDayBoundary();
		}
		if (serverTime >= this.nextWeekReset) {
			needRefresh = true;
			this.updateWeekBoundary();
		}
		if (needRefresh) {
			needSave = true;
		}
		if (needSave) {
			this.saveState();
		}
	}

	public void refreshBoundaries() {
		this.updateDayBoundary();
	}

	private void updateWeekBoundary() {
		this.nextWeekReset = this.nextWeeklyResetAt(this.lastServerTime, 0);
		this.secondsToWeekReset = this.nextWeekReset - this.lastServerTime;
	}

	private void updateDayBoundary() {
		this.nextDayReset = this.nextDailyResetAt(this.lastServerTime, 0);
		this.secondsToDayReset = this.nextDayReset - this.lastServerTime;
		this.host.onNewDay();
	}

	/**
	 * 计算下一次每日刷新时间戳
	 */
	private long nextDailyResetAt(long baseTimestamp, int refreshHour) {
		// Truncates to refreshHour:00:00 on the local day of the timestamp, then adds a day if
		// that is not later, so refreshHour 0 gives the next local midnight.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(baseTimestamp * 1000L);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, refreshHour);
		long resetTime = cal.getTimeInMillis() / 1000L;
		if (baseTimestamp >= resetTime) {
			resetTime += 86400L;
		}
		return resetTime;
	}

	/**
	 * 计算下一次每周刷新时间戳（以周一为一周起点）
	 */
	private long nextWeeklyResetAt(long baseTimestamp, int refreshHour) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(baseTimestamp * 1000L);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, refreshHour);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday moves one day, Monday
		// stays, and other days move 9 minus the day: Tuesday (3) moves 6 days, landing on Monday.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		long resetTime = cal.getTimeInMillis() / 1000L;
		if (dayOfWeek == 1) {
			resetTime += 86400L;
		} else if (dayOfWeek != 2) {
			resetTime += (7 - dayOfWeek + 2) * 86400;
		}
		if (baseTimestamp >= resetTime) {
			resetTime += 604800L;
		}
		return resetTime;
	}

	/**
	 * Clearing lastServerTime makes the next accepted time a first sync again, so earlier times
	 * pass the check and elapsedSinceStart is recomputed.
	 */
	public void resetServerTime() {
		this.lastServerTime = 0;
		this.host.setTimestamp(0);
		this.requestServerTime();
	}

	public int getResetCount() {
		return timeData.resetCount;
	}

	public void release() {
	}

	class TimeData{
		long baseTime;
		long anchorTime;
		int resetCount;
		long accumulatedTime;

		TimeData(){
			baseTime = 1555100000;
			anchorTime = 0;
			resetCount = 0;
			accumulatedTime = 0;
		}

		void loadFromPrefs(){
			// Holds four comma-separated fields passed through Codec. Fewer than four fields keep
			// the current values, and a non-numeric field makes the parse throw.
			String str = store.getString("data", "1555100000,0,0,0");
			str = Codec.decode(str);
			String[] splits = str.split(",");
			if (splits.length < 4) return ;
			baseTime = Long.parseLong(splits[0]);
			anchorTime = Long.parseLong(splits[1]);
			resetCount = Integer.parseInt(splits[2]);
			accumulatedTime = Long.parseLong(splits[3]);
		}

		void saveToPrefs(){
			String s = baseTime + "," + anchorTime + "," + resetCount + "," + accumulatedTime;
			String st = Codec.encode(s);
			store.putString("data", st);
		}
	}
}
