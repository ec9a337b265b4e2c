// Stand-in for the list-visibility library's RecyclerView position getter: reports the views of a LinearLayoutManager's rows.
package d.e.a.b.c;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class c_2 implements a_2 {
    private final LinearLayoutManager layoutManager;

    public c_2(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
    }

    @Override
    public View a(int position) {
        return layoutManager.findViewByPosition(position);
    }
}
