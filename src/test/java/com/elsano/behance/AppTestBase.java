package com.elsano.behance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsano.behance.stubs.BehanceApiStub;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Starts the API stand-in once and points BehanceService at it; waits for the app's background
 * work on the main looper.
 */
public abstract class AppTestBase {
	protected static BehanceApiStub sApi;

	@BeforeClass
	public static void startApi() {
		if (sApi == null) {
			sApi = BehanceApiStub.start(0);
		}
		// each Robolectric sandbox loads BehanceService anew, reading this when it does
		System.setProperty("behance.host", "http://127.0.0.1:" + sApi.getPort());
	}

	@Before
	public void useTouchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void resetLimit() {
		sApi.setRequestLimit(-1);
	}

	/**
	 * Runs the main looper until the condition holds, failing after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Boolean done;
			try {
				done = condition.call();
			} catch (RuntimeException e) {
				done = false;
			}
			if (Boolean.TRUE.equals(done)) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
