package com.dalmevia.games.choroscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// plays the host's part for the app in Robolectric
class Host {

	// what the launcher activity starts, once it has finished
	static Intent awaitNextActivity(Activity activity) throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds. After a timeout it still returns whatever was
		// started, which may be null.
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	// starts the main screen as the system would, its content embedded, and waits for the reading
	static HoroscopeActivity startMain(Intent intent) throws Exception {
		// LocalActivityManager fails on SDK 35 while this flag is on
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		// The flags are swapped through reflection on a static field, so the change stays for the
		// rest of the JVM.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);

		ActivityController<HoroscopeActivity> controller =
				Robolectric.buildActivity(HoroscopeActivity.class, intent).create();
		HoroscopeActivity main = controller.get();
		// Robolectric answers getParent() from its shadow
		shadowOf(main.getLocalActivityManager().getCurrentActivity()).setParent(main);
		controller.start().resume().visible();
		settle();
		return main;
	}

	// waits for the server work of AsyncTasks, then runs what they posted to the UI
	static void settle() throws Exception {
		FutureTask<Void> queued = new FutureTask<Void>(() -> null);
		// SERIAL_EXECUTOR runs tasks in order, so this empty task finishes only after the
		// AsyncTask work queued before it. It throws TimeoutException after 10 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(queued);
		queued.get(10, TimeUnit.SECONDS);
		// Runs what the tasks posted to the main looper, such as onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
