/*
 * Wraps the inherited getter and setter in methods synchronized on this holder, so reads and
 * writes from different threads take one lock.
 */
package ln.base_util;

public class SynchronizedObjectHolder<T> extends ObjectHolder<T> {
    public SynchronizedObjectHolder() {
    }

    public SynchronizedObjectHolder(T object) {
        super(object);
    }

    @Override
    public synchronized T getObject() {
        return super.getObject();
    }

    @Override
    public synchronized void setObject(T object) {
        super.setObject(object);
    }
}
