// Stand-in for the list-visibility library's list item: one the calculator can measure, activate and deactivate.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    /** How much of view (0 to 100 percent) is on screen. */
    int getVisibilityPercents(View view);

    void setActive(View view, int position);

    void deactivate(View view, int position);
}
