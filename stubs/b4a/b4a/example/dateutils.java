// Stand-in for the B4X library class dateutils (not the original): only a field type.
package b4a.example;

public class dateutils {
}
