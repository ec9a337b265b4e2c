// Stand-in for the list-visibility library's items position getter: tells a calculator which view shows an adapter position.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
    /** The view now showing the given adapter position, or null when it is not laid out. */
    View findViewByPosition(int position);
}
