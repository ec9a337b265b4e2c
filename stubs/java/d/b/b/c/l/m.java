// Stand-in for the Google Play services Task (shrunk name d.b.b.c.l.m): a finished task holding
// either its result or the exception it failed with.
package d.b.b.c.l;

public class m<T> {
    private final T result;
    private final Exception error;

    public m(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Returns the result, or throws the failure when it is of the given type (else wrapped). */
    public <X extends Throwable> T s(Class<X> type) throws X {
        if (error == null) return result;
        if (type.isInstance(error)) throw type.cast(error);
        throw new RuntimeException(error);
    }
}
