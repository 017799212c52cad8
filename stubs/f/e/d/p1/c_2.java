package f.e.d.p1;

/** Stand-in for the banner SDK's load error. */
public class c_2 {
}
