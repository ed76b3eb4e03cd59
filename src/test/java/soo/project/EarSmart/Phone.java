package soo.project.EarSmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The test device: installed apps with launcher activities and icons, settings, screens. */
final class Phone {

	private Phone() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		// The same default file the app reads, so tests can seed and inspect its settings.
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Installs an app with a launcher activity; its icon is a colour drawn from its name. */
	static void install(String packageName, String label, boolean system) {
		ShadowPackageManager pm = shadowOf(context().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// Only FLAG_SYSTEM is set, never FLAG_UPDATED_SYSTEM_APP, so THIRD_PARTY_FILTER drops such
		// an app.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		pm.installPackage(info);
		// The colour is the label's hashCode, so a test can tell which app an icon shows.
		pm.setApplicationIcon(packageName, new ColorDrawable(label.hashCode()));
		// Tests expect the launched class to be the package name plus ".Main".
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	static int iconColor(ImageView view) {
		return ((ColorDrawable) view.getDrawable()).getColor();
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Opens a settings screen and waits until its app list has loaded. */
	static <T extends Activity> T open(Class<T> screen) {
		// Runs the screen's AsyncTask work on the calling thread, so the list loads during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Runs the results the task posted to the main looper, filling the list before return.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Sends a broadcast as the system would and lets the receivers run. */
	static void broadcast(Intent intent) {
		context().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view and lets the screen redraw. */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list as a finger would. */
	static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Passes the position as the id, and only drawn rows can be tapped, since getChildAt takes
		// a child index.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
