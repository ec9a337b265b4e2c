// Stand-in for the list-visibility library's single-item calculator: finds the most visible item among the
// positions the getter reports a view for, activates it and deactivates the previous one.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {
    private final DefaultSingleItemCalculatorCallback callback;
    private final List<? extends ListItem> items;
    private int activePosition = -1;
    private View activeView;

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        int best = -1;
        int bestPercents = 0;
        View bestView = null;
        for (int position = Math.max(firstVisiblePosition, 0); position <= lastVisiblePosition && position < items.size(); position++) {
            View view = itemsPositionGetter.findViewByPosition(position);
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
            callback.deactivateCurrentItem(items.get(activePosition), activeView, activePosition);
        }
        activePosition = best;
        activeView = bestView;
        callback.activateNewCurrentItem(items.get(best), bestView, best);
    }

    /**
     * The library follows the scroll direction during scrolling and moves to the next item once
     * the active one is mostly hidden; this stub just repeats the idle search.
     */
    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // The most visible item is recomputed on every scroll step, whatever the scroll state.
        onScrollStateIdle(itemsPositionGetter, firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
    }
}
