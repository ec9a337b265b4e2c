// Stand-in for the video player library's player-item-changed listener.
package d.e.a.a.h;

public interface a_2 {
    /** Called when the manager starts playing the item described by metaData. */
    void a(d.e.a.a.i.b_2 metaData);
}
