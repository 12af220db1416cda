package com.elsano.behance.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.elsano.behance.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: network state, bar heights and relative times.
 */
public class Utils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final long MONTH = 30 * DAY;

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The theme's action bar height in pixels, 0 when the theme has none.
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data, context
					.getResources().getDisplayMetrics());
		}
		return 0;
	}

	/**
	 * The height in pixels of the bottom button bar of the detail screens.
	 */
	public static int getButtonBarHeight(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.button_bar_height);
	}

	/**
	 * Words for how long ago the given time in milliseconds was, such as "5 minutes ago"; a time
	 * a month or more ago is shown as a date in Constants.DATE_TIME_PATTERN.
	 */
	public static String timeAgoInWords(long timeInMillis) {
		long diff = System.currentTimeMillis() - timeInMillis;
		if (diff < MINUTE) {
			return "just now";
		} else if (diff < HOUR) {
			return inWords(diff / MINUTE, "minute");
		} else if (diff < DAY) {
			return inWords(diff / HOUR, "hour");
		} else if (diff < MONTH) {
			return inWords(diff / DAY, "day");
		}
		return new SimpleDateFormat(Constants.DATE_TIME_PATTERN).format(new Date(timeInMillis));
	}

	private static String inWords(long count, String unit) {
		return count + " " + unit + (count == 1 ? "" : "s") + " ago";
	}
}
