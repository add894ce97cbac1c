package com.draratro.songpal.ledbulbspeaker.common.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * {@link HandlerThread}に{@link Handler#post(Runnable)}・{@link Handler#postDelayed(Runnable, long)}の簡単な機能を付加します。
 */
public class WorkerThread extends HandlerThread {

    /**
     * このスレッドで{@link Handler#post(Runnable)}・{@link Handler#postDelayed(Runnable, long)}を実行するためのハンドラ。
     */
    private Handler handler;

    /**
     * @param name スレッドの名前
     */
    public WorkerThread(String name) {
        super(name);
    }

    /**
     * {@link Handler#post(Runnable)}を呼び出します。
     *
     * @param task タスク
     */
    public void post(Runnable task) {
        // Fails loudly before start() or after the thread has ended, instead of dropping the task.
        if (!isAlive()) {
            throw new RuntimeException("Thread is not alive.");
        }
        handler.post(task);
    }

    /**
     * {@link Handler#postDelayed(Runnable, long)}を呼び出します。
     *
     * @param task    タスク
     * @param delayMs 遅延時間（ミリ秒）
     */
    public void postDelayed(Runnable task, long delayMs) {
        if (!isAlive()) {
            throw new RuntimeException("Thread is not alive.");
        }
        handler.postDelayed(task, delayMs);
    }

    /**
     * {@link HandlerThread#start()}呼び出し後に、{@link HandlerThread#getLooper()}から{@link Handler}を作成します。
     */
    @Override
    public synchronized void start() {
        // getLooper() blocks until the new thread has prepared its looper, so handler is set by
        // the time start() returns.
        super.start();
        // 起動したスレッドのルーパーでハンドラを作成する
        handler = new Handler(getLooper());
    }

}
