// Stand-in for the list-visibility library's default calculator callback: switches items on and off.
package d.e.a.b.a;

import android.view.View;

public class b_2 {
    public void activate(c_2.Item item, View view, int position) {
        item.setActive(view, position);
    }

    public void deactivate(c_2.Item item, View view, int position) {
        item.deactivate(view, position);
    }
}
