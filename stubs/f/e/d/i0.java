package f.e.d;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the banner SDK's banner view; see h0. */
public class i0 extends FrameLayout {
	private f.e.d.s1.a_2 listener;
	private boolean destroyed;

	i0(Activity activity, b0 size) {
		super(activity);
	}

	public void setBannerListener(f.e.d.s1.a_2 bannerListener) {
		listener = bannerListener;
	}

	void failLoad() {
		if (!destroyed && listener != null) {
			listener.b(new f.e.d.p1.c_2());
		}
	}

	void destroy() {
		destroyed = true;
		listener = null;
	}
}
