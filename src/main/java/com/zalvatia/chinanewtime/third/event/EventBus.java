/*
 * Process-wide publish/subscribe hub. Observers register per EventType in a shared map that is
 * guarded by the map's own monitor. Posting schedules a task on App.mainHandler, and that task
 * later delivers the message to a snapshot of the type's observers. Delivery therefore always
 * happens on the main thread, after the given delay, in registration order. runOnMainThread and
 * postDelayed use the same handler for plain tasks.
 */
package com.zalvatia.chinanewtime.third.event;

import android.os.Looper;

import com.zalvatia.chinanewtime.module.app.App;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static EventBus instance = new EventBus();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    /***保存事件的订阅者****/
    private ConcurrentHashMap<EventType, Set<Observer>> observers = new ConcurrentHashMap<EventType, Set<Observer>>();

    /****
     * 增加一个订阅者
     *
     * @param type
     * @param observer
     */
    public void addObserver(EventType type, Observer observer) {
        synchronized (observers) {
            try {
                if (observer == null) {
                    throw new NullPointerException("observer is empty");
                }
                Set<Observer> s = observers.get(type);
                // Each type gets its LinkedHashSet on first use; the set keeps insertion order for
                // delivery and ignores an observer that is already present.
                if (s == null) {
                    s = new LinkedHashSet<Observer>();
                    observers.put(type, s);
                }
                s.add(observer);
            } catch (Exception e) {
                // A null observer or a null type, which ConcurrentHashMap rejects, ends up here:
                // nothing is added and the trace is printed.
                e.printStackTrace();
            }
        }
    }

    /****
     * 移除一个订阅者
     *
     * @param observer
     */
    public void removeObserver(Observer observer) {
        synchronized (observers) {
            // Removes the observer from every type; sets left empty stay in the map.
            for (Map.Entry<EventType, Set<Observer>> entry : observers.entrySet()) {
                entry.getValue().remove(observer);
            }
        }
    }

    /*****
     * 发布事件
     *
     * @param type
     * @param message
     */
    public void postEvent(final EventType type, final EventMessage message) {
        postEventDelayed(type, message, 0);
    }

    public void postEventDelayed(final EventType type, final EventMessage message, long millisecond) {
        synchronized (observers) {
            try {
                App.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The set is looked up when the task runs, not when it is posted, so
                        // observers added or removed during the delay are the ones that count.
                        Set<Observer> s = observers.get(type);
                        if (s != null) {
                            // A copy, so a listener may add or remove observers during delivery.
                            synchronized (observers) {
                                s = new LinkedHashSet<Observer>(s);
                            }
                            for (Observer observer : s) {
                                observer.listenEvent(type, message);
                            }
                        }
                    }
                }, millisecond);
            } catch (Exception e) {
            }
        }
    }

    /*****
     * Observer接口
     * 用来被外部实现监听Event事件
     */
    public interface Observer {
        void listenEvent(final EventType type, final EventMessage message);
    }

    /****
     * 让任务在主线程上执行
     *
     * @param task
     */
    public void runOnMainThread(final Runnable task) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postDelayed(task, 0);
        }
    }

    /*****
     * 让任务在具体时间后执行
     */
    public void postDelayed(Runnable runnable, long time) {
        App.mainHandler.postDelayed(runnable, time);
    }
}
