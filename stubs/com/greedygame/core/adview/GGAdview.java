package com.greedygame.core.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the GreedyGame SDK's native ad view, which no registry serves. x() sets the
 * listener and loads; like a network with no fill, the load reports an error and the view stays
 * empty.
 */
public class GGAdview extends FrameLayout {
	public GGAdview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void x(com.greedygame.core.adview.a.a_2 listener) {
		listener.a(new com.greedygame.core.adview.modals.a_2("No fill"));
	}
}
