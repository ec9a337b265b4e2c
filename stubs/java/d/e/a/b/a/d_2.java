// Stand-in for the list-visibility library's single-item calculator: finds the most visible item among the
// positions the getter reports a view for, activates it and deactivates the previous one.
package d.e.a.b.a;

import android.view.View;

import d.e.a.b.c.a_2;

import java.util.List;

public class d_2 implements c_2 {
    private final b_2 callback;
    private final List<? extends Item> items;
    private int activePosition = -1;
    private View activeView;

    public d_2(b_2 callback, List<? extends Item> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void a(a_2 positionGetter, int firstVisible, int lastVisible) {
        int best = -1;
        int bestPercents = 0;
        View bestView = null;
        for (int position = Math.max(firstVisible, 0); position <= lastVisible && position < items.size(); position++) {
            View view = positionGetter.a(position);
            int percents = view == null ? 0 : items.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                best = position;
                bestPercents = percents;
                bestView = view;
            }
        }
        if (best < 0 || best == activePosition) {
            return;
        }
        if (activePosition >= 0 && activePosition < items.size()) {
            callback.deactivate(items.get(activePosition), activeView, activePosition);
        }
        activePosition = best;
        activeView = bestView;
        callback.activate(items.get(best), bestView, best);
    }

    @Override
    public void b(a_2 positionGetter, int firstVisible, int visibleCount, int scrollState) {
        // The most visible item is recomputed on every scroll step, whatever the scroll state.
        a(positionGetter, firstVisible, firstVisible + visibleCount - 1);
    }
}
