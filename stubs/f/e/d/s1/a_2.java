package f.e.d.s1;

/** Stand-in for the banner SDK's banner listener: i() loaded, b() load failed, l() clicked, m() screen dismissed. */
public interface a_2 {
	void i();

	void l();

	void b(f.e.d.p1.c_2 error);

	void m();
}
