// Stand-in for the list-visibility library's items position getter: tells a calculator which view shows an adapter position.
package d.e.a.b.c;

import android.view.View;

public interface a_2 {
    /** The view now showing the given adapter position, or null when it is not laid out. */
    View a(int position);
}
