package f.e.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the banner SDK that the app calls under the obfuscated names f.e.d, which no
 * registry serves: a() creates a banner, b() destroys it, k() loads the SDK's ad and f() tells
 * whether one is ready. Like a network with no fill, nothing is ever ready, and a created banner
 * reports a failed load to its listener once the caller has set it.
 */
public class h0 {
	private h0() {
	}

	public static i0 a(Activity activity, b0 size) {
		final i0 banner = new i0(activity, size);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				banner.failLoad();
			}
		});
		return banner;
	}

	public static void b(i0 banner) {
		banner.destroy();
	}

	public static boolean f() {
		return false;
	}

	public static void k() {
	}
}
