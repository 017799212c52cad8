package f.e.d;

/** Stand-in for the banner SDK's banner size; d is the standard banner. */
public class b0 {
	public static final b0 d = new b0();
}
