/*
 * Lets observers register and receive update callbacks. notifyObservers delivers only after
 * setChanged, which only a subclass or code in this package can call. Each delivery clears the
 * flag, so one setChanged yields one round of callbacks.
 */
package common;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier {
    //保存添加的观察者
    List<Observer> mObservers;
    //是否有更新
    boolean mChanged;

    /**
     * 构造函数，构造类的实例
     */
    public ChangeNotifier() {
        mObservers = new ArrayList<>();
        mChanged = false;
    }

    /**
     * Adding the same observer twice keeps one entry, so it is called once per round.
     */
    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    protected void clearChanged() {
        mChanged = false;
    }

    public int countObservers() {
        return mObservers.size();
    }

    public synchronized void deleteObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public synchronized void deleteObservers() {
        mObservers.clear();
    }

    public boolean hasChanged() {
        return mChanged;
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    public void notifyObservers(Object data) {
        Observer[] arrays = null;
        // The list is copied and the flag cleared under the lock, then callbacks run outside it,
        // so an observer may add or remove observers during update without changing this round.
        synchronized (this) {
            if (hasChanged()) {
                clearChanged();
                arrays = new Observer[mObservers.size()];
                mObservers.toArray(arrays);
            }
        }
        if (arrays != null) {
            for (Observer observer : arrays) {
                observer.update(this, data);
            }
        }
    }

    protected void setChanged() {
        mChanged = true;
    }

    public interface Observer {
        public void update(ChangeNotifier notifier, Object data);
    }
}
