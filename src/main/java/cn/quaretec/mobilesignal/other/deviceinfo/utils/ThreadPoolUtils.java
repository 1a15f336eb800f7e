/*
 * Lazily builds one shared fixed-size thread pool for the device info pages and runs submitted
 * tasks on it.
 */
package cn.quaretec.mobilesignal.other.deviceinfo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备信息页面共用的后台线程池（单例）
 */
public class ThreadPoolUtils {
    private static ThreadPoolUtils instance;
    private final ExecutorService executor;

    private ThreadPoolUtils() {
        // The pool has one thread per available processor but never fewer than two: 8 cores give 8
        // threads, and a single-core device still gets 2.
        executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    /**
     * synchronized so that two first calls at the same moment still create only one pool.
     */
    public static synchronized ThreadPoolUtils getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtils();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
