// Stand-in for the list-visibility library's active-item calculator: keeps the most visible list item active.
package d.e.a.b.a;

import android.view.View;

import d.e.a.b.c.a_2;

public interface c_2 {
    /** Activates the most visible item between the first and last visible positions. */
    void a(a_2 positionGetter, int firstVisible, int lastVisible);

    /** The same while scrolling, given the first visible position and how many are visible. */
    void b(a_2 positionGetter, int firstVisible, int visibleCount, int scrollState);

    /** A list item the calculator can measure, activate and deactivate. */
    interface Item {
        /** How much of view (0 to 100 percent) is on screen. */
        int getVisibilityPercents(View view);

        void setActive(View view, int position);

        void deactivate(View view, int position);
    }
}
