/*
 * Reports events with static methods and keeps its state in the "stat" preferences. Each report
 * builds a map and passes it to recordEvent. When online with a stored muid, recordEvent sends the
 * event with StatSender. When online without a muid, it starts one MuidFetcher. Offline, events
 * are counted by type and param in a comma-separated string. The first send made more than 24
 * hours after the first offline record flushes those counts through flushStoredActions.
 */
package cn.brarolor.publisher.common.resource;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Records StatType events: sent at once when online, counted locally while offline and flushed
 * later.
 */
public final class StatRecorder {

	/**
	 * Set to true when a MuidFetcher starts. Nothing here sets it back, so later calls skip the
	 * fetch while it stays true.
	 */
	static boolean muidFetching = false;

	public static void reportAdPv(int id) {
		Map map = new HashMap();
		map.put("ae", id);
		map.put("af", 1);
		// The ad id is passed as param, so offline views are counted per ad.
		recordEvent(StatType.AD_PV, map, id);
	}

	public static void reportArticleView(int articleId, int pageNumber) {
		Map map = new HashMap();
		map.put("ag", articleId);
		map.put("aj", pageNumber);
		recordEvent(StatType.ARTICAL_PV, map, -1);
	}

	public static void reportIssueView(long itime, int itemId, int stayTime) {
		Map map = new HashMap();
		map.put("ai", itime);
		map.put("ah", itemId);
		map.put("aj", stayTime);
		// Offline views are counted per itemId only; their itime and stayTime are not kept.
		recordEvent(StatType.ISSUE_PV, map, itemId);
	}

	/**
	 * Sends the stored counts for one type as "sa" under "tp" and then clears the key even if
	 * nothing was sent. An absent or empty entry returns without touching storage. Leading commas
	 * are stripped, so ",5_2,7_1" is sent as "5_2,7_1".
	 */
	private static void flushStoredActions(SharedPreferences sp, StatType type, int tp, Map map) {
		String sAction = sp.getString("action_" + type.value, "");
		if ("".equals(sAction)) {
			return;
		} else {
			while (sAction.startsWith(",")) {
				sAction = sAction.substring(1);
			}

			if (!"".equals(sAction)) {
				map.put("tp", tp);
				map.put("sa", sAction);

				// A copy is sent because the caller flushes ISSUE_PV and then AD_PV with the same
				// map, overwriting tp and sa in between.
				new StatSender("/offdata", new HashMap(map)).start();
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("action_" + type.value, "");
			editor.commit();
		}
	}

	public static void reportEvent(StatType type) {
		recordEvent(type, null, -1);
	}

	/**
	 * Online with a muid, the event is sent at once. Online without one, the event is dropped and
	 * a single MuidFetcher is started. Offline, only events with a muid and a positive param are
	 * counted locally. reportArticleView passes -1, so its events are never stored.
	 */
	private static void recordEvent(StatType type, Map map, int param) {

		SharedPreferences sp = getStatPreferences();
		// A time of -1 means no offline record is pending, and an empty muid means none has been
		// fetched yet.
		long btime = sp.getLong("time", -1);
		String muid = sp.getString("muid", "");
		boolean bMuid = !"".equals(muid);

		if (UiUtil.isOnline()) {
			if (bMuid) {
				if (map == null) {
					map = new HashMap();
				}
				// Defaults to "w" when no active network info exists.
				String network = "w";
				if (BrarolorApp.activeNetworkInfo != null) {
					NetworkInfo nwi = BrarolorApp.activeNetworkInfo;
					if (nwi.getType() == ConnectivityManager.TYPE_WIFI) {
						network = "w";
					} else {
						network = "g";
					}
				}

				map.put("ad", network);
				map.put("aa", muid);
				map.put("ab", BrarolorApp.appId);
				map.put("ac", type.value);

				new StatSender("/sd", map).start();

				// Stored counts are flushed only once more than 86,400,000 ms (24 hours) have
				// passed since the first offline record. Only ISSUE_PV (tp 1) and AD_PV (tp 2) are
				// flushed.
				if (btime > 0 && (System.currentTimeMillis() - btime) > (1000 * 60 * 60 * 24)) {
					SharedPreferences.Editor editor = sp.edit();
					// time is reset before flushing, so the next offline record starts a new
					// 24-hour window.
					editor.putLong("time", -1);
					editor.commit();

					// A fresh map keeps the event fields just sent out of the stored-count upload.
					map = new HashMap();
					map.put("muid", muid);
					map.put("appid", BrarolorApp.appId);
					map.put("btime", btime);

					flushStoredActions(sp, StatType.ISSUE_PV, 1, map);
					flushStoredActions(sp, StatType.AD_PV, 2, map);
				}
			} else {
				boolean bMuidSent = !"".equals(getStatPreferences().getString("muid", ""));
				if (!bMuidSent && UiUtil.isOnline() && !muidFetching) {
					muidFetching = true;
					new MuidFetcher().start();
				}
			}
		} else if (bMuid && param > 0) {

			SharedPreferences.Editor editor = sp.edit();
			// The time is set only by the first offline record, so the 24-hour window starts
			// there.
			if (btime == -1) {
				editor.putLong("time", System.currentTimeMillis());
			}
			String sKey = "action_" + type.value;
			String sAction = sp.getString(sKey, "");

			// Entries are ",<param>_<count>". Recording param 5 turns ",5_2,7_1" into ",5_3,7_1".
			// The leading comma keeps ",5_" from matching ",15_".
			String sDelimiter = "," + param + "_";
			int pos = sAction.indexOf(sDelimiter);
			if (pos >= 0) {
				// For ",5_12,7_1" and param 5, temp is "12,7_1", which is cut at the comma to
				// "12".
				String temp = sAction.substring(pos + sDelimiter.length());
				if (temp.indexOf(",") >= 0) {
					temp = temp.substring(0, temp.indexOf(","));
				}

				try {
					int cnt = Integer.parseInt(temp);
					// The replace turns ",5_12" into ",5_13".
					sAction = sAction.replace(sDelimiter + cnt, sDelimiter + (cnt + 1));
				} catch (NumberFormatException e) {
					// A count that does not parse is logged, and the string is stored unchanged.
					Log.e("stat", "not a number error!", e);
				}

			} else {
				// The first record of a param appends it with a count of 1, so "" becomes ",9_1"
				// for param 9. This leading comma is why flushStoredActions strips commas.
				sAction += sDelimiter + 1;
			}

			editor.putString(sKey, sAction);
			// commit() writes synchronously, so this call blocks until the preferences reach disk.
			editor.commit();
		}
	}

	private static SharedPreferences getStatPreferences() {
		return UiUtil.getPreferences(BrarolorApp.appContext, "stat");
	}
}
