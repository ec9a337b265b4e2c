// Stand-in for the video player library's current-item metadata: which list position and view a video plays in.
package d.e.a.a.i;

import android.view.View;

public class b_2 {
    public final int position;
    public final View view;

    public b_2(int position, View view) {
        this.position = position;
        this.view = view;
    }
}
