/*
 * Asks the package manager for this app's own launcher entries, opens each one with its launch
 * intent and checks its first screen. The help link opens a store search, and each settings screen
 * shows its switch on and starts EarSmartService. Exactly three entries must be found.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: each launcher entry opens its screen, as a launcher would open it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void eachLauncherEntryOpensItsScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<String> shown = new ArrayList<String>();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
			// The launch intent names the resolved activity, as a launcher would send it.
			Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
			String label = info.loadLabel(app.getPackageManager()).toString();
			System.out.println("Opened " + label + ": " + activity.getClass().getSimpleName());
			shown.add(label);

			if (activity instanceof Help) {
				TextView link = (TextView) activity.findViewById(R.id.market_link);
				assertEquals("More apps by SampleDev", link.getText().toString());
				// The link text is drawn underlined.
				assertNotEquals(0, link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
				link.performClick();
				Intent market = shadowOf(activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, market.getAction());
				// A market search URI is sent as ACTION_VIEW for a store app to handle.
				assertEquals(Uri.parse("market://search?q=SampleDev"), market.getData());
			} else {
				// The earphone and Bluetooth screens use different switch ids, and either switch
				// starts checked on a first opening.
				int box = activity instanceof EarPhoneActivity ? R.id.check_ear_plug : R.id.check_bluetooth;
				assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
				assertEquals(EarSmartService.class.getName(),
						shadowOf(app).getNextStartedService().getComponent().getClassName());
			}
		}
		assertEquals(3, shown.size());
		assertTrue(shown.contains("EarSmart Earphone"));
		assertTrue(shown.contains("EarSmart Bluetooth"));
		assertTrue(shown.contains("EarSmart Help"));
	}

	@Test
	public void helpLinkWithNoStoreAppKeepsTheScreenOpen() {
		// With activity checking on, starting an activity that nothing resolves throws, as on a
		// phone with no store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		help.findViewById(R.id.market_link).performClick();
		// The click must absorb that failure: nothing is started and Help stays open.
		assertNull(shadowOf(help).getNextStartedActivity());
		assertFalse(help.isFinishing());
	}
}
