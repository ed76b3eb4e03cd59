package soo.project.EarSmart;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

/**
 * One row of the settings screens' app list: the icon, the label and the package of an installed
 * app.
 */
public class AppInfo {

	/** Decides which installed apps the list shows. */
	public interface AppFilter {
		void init();

		boolean filterApp(ApplicationInfo info);
	}

	public Drawable mIcon;
	public String mAppName;
	public String mAppPackge;

	/** Keeps apps the user installed, and system apps that the user has updated. */
	public static final AppFilter THIRD_PARTY_FILTER = new AppFilter() {
		public void init() {
		}

		public boolean filterApp(ApplicationInfo info) {
			// An updated system app still carries FLAG_SYSTEM, so this check must come before the
			// one below or such apps would be dropped.
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				return true;
			}
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		}
	};

	/** Orders apps by label as a person reads names, whatever their case and accents. */
	public static final Comparator<AppInfo> ALPHA_COMPARATOR = new Comparator<AppInfo>() {
		// Built once for the default locale when the class loads, so later locale changes do not
		// affect the order.
		private final Collator collator = Collator.getInstance();

		public int compare(AppInfo a, AppInfo b) {
			// A null label makes the collator throw, so every row needs a name.
			return collator.compare(a.mAppName, b.mAppName);
		}
	};
}
