// Stand-in for the list-visibility library's default calculator callback: switches items on and off.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;

public class DefaultSingleItemCalculatorCallback {
    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.setActive(view, position);
    }

    public void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
