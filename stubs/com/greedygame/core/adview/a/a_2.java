package com.greedygame.core.adview.a;

/** Stand-in for the GreedyGame SDK's ad view listener: a() load error, f() opened, g() closed, b() ready for refresh. */
public interface a_2 {
	void onAdLoaded();

	void a(com.greedygame.core.adview.modals.a_2 error);

	void f();

	void g();

	void b();
}
