// Stand-in for the B4X library class b4xcollections (not the original): only a field type.
package jgs.meduxa.audioboxM;

public class b4xcollections {
}
