/*
 * Callback that takes one item together with an int index.
 */
package app.sort;

public interface IndexedConsumer<T> {
    void accept(T t, int i);
}
