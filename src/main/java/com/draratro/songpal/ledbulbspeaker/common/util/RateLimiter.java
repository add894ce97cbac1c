/*
 * Throttles callback delivery so requests arriving within interval milliseconds of the last run
 * are merged into one delayed delivery carrying the newest value. request stores the value in
 * pendingValue and either posts a DelayedTask at once or schedules one for the rest of the
 * interval; while a task is outstanding, further requests only overwrite pendingValue.
 * DelayedTask, running on the worker thread, delivers the value, updates lastTime and decrements
 * taskCount, state it shares with this class through package-private members. start must be called
 * before request, and stop ends the worker's looper.
 */
package com.draratro.songpal.ledbulbspeaker.common.util;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * 一定時間内に複数回実行されないようにレートリミットを設けます。
 *
 * <pre>使い方
 *  1. インスタンス化します。
 *  2. <code>start()</code>を呼び出します。
 *  3. <code>request()</code>を呼び出します。
 *  4. 前回実行から<code>interval</code>ミリ秒以上経過していれば即時に、そうでなければ残り時間だけ遅延して<code>callback</code>が呼び出されます。遅延中に<code>request()</code>を呼び出した場合は、渡す値のみ更新されます。
 *  5. 不要になったら、<code>stop()</code>を呼び出します。
 * </pre>
 */
public class RateLimiter<T> {

    final static String TAG = RateLimiter.class.getSimpleName();
    /**
     * コールバック。
     */
    final Callback<T> callback;
    /**
     * 処理対象のスレッド。
     */
    private final WorkerThread worker;
    /**
     * タスク実行とタスク実行の間の経過時間(ミリ秒）。
     */
    private final long interval;
    /**
     * 実際に<code>callback</code>コールバックに渡したい値。
     */
    T pendingValue;
    /**
     * 最終実行時刻（ミリ秒）。
     */
    private long lastTime;
    /**
     * タスクの残件数。
     */
    private int taskCount = 0;

    /**
     * コンストラクタ。
     *
     * @param threadName スレッド名
     * @param interval   タスク実行とタスク実行の間の経過時間(ミリ秒）
     * @param callback   コールバック
     */
    public RateLimiter(String threadName, long interval, Callback<T> callback) {
        this.interval = interval;
        this.callback = callback;
        this.worker = new WorkerThread(threadName);
    }

    /**
     * タスクの増減処理を行います。
     *
     * @param i +1またはー1を指定
     */
    synchronized void addTaskCount(int i) {
        taskCount += i;
    }

    /**
     * 時刻を更新します。
     *
     * @param newTime 新しい時刻（ミリ秒）
     */
    synchronized void setLastTime(long newTime) {
        lastTime = newTime;
    }

    /**
     * 時刻を同期して取得します。
     *
     * @return 最終実行時刻（ミリ秒）
     */
    synchronized final long getLastTime() {
        return lastTime;
    }

    /**
     * スレッドを起動します。
     */
    public void start() {
        // The worker's Handler is created inside WorkerThread.start, so request throws until this
        // has been called.
        worker.start();
    }

    /**
     * 遅延させて<code>callback()</code>を実行します。
     *
     * @param value <code>callback()</code>で指定する値
     * @return 実行される場合は<code>true</code>、実行されない場合は<code>false</code>
     */
    public boolean request(T value) {
        if (!worker.isAlive()) {
            throw new RuntimeException("Thread not started.");
        }
        // The value is stored before the timing check, so even the false path below leaves it as
        // the value the already queued task will deliver.
        pendingValue = value;
        long currentTime = System.currentTimeMillis();
        //即時実行が可能か判定する
        if (this.getLastTime() + interval < currentTime) {
            // Immediate delivery needs strictly more than interval ms since lastTime; lastTime
            // starts at 0, so the first request after start is delivered at once.
            Logger.debug(TAG, "request_即時実行 " + "lastTime:" + this.getLastTime() + " interval:" + interval + " currentTime:" + currentTime + " taskCount:" + this.taskCount);
            //即時実行可能
            //残件数をインクリメント
            this.addTaskCount(1);
            //即時実行させる
            worker.post(new DelayedTask(this));
            //時間を更新する
            this.setLastTime(currentTime);
        } else {
            //即時実行不能
            //残りタスクが無い場合
            if (this.taskCount < 1) {
                // The delay is what remains of the interval: with interval 500, lastTime 1000 and
                // currentTime 1200 the task waits 300 ms and runs near 1500; at currentTime
                // exactly 1500 the strict test above fails and the delay is 0.
                Logger.debug(TAG, "request_遅延実行  delayed:" + (interval - (currentTime - this.getLastTime())) + "lastTime:" + this.getLastTime() + " interval:" + interval + " currentTime:" + currentTime + " taskCount:" + this.taskCount);
                //残件数をインクリメント
                this.addTaskCount(1);
                //遅延実行させる
                worker.postDelayed(new DelayedTask(this), interval - (currentTime - this.getLastTime()));
                //時間は更新しない
            } else {
                // A task is already waiting and will pick up the value just stored; false tells
                // the caller no new task was scheduled.
                Logger.debug(TAG, "request_処理引数のみ更新 lastTime:" + this.getLastTime() + " interval:" + interval + " currentTime:" + currentTime + " taskCount:" + this.taskCount);
                //次回実行引数が自タスクの引数に上書きされているのでなにもしない
                return false;
            }
        }
        return true;
    }

    /**
     * スレッドを終了します。
     */
    public void stop() {
        if (worker.isAlive()) {
            // Quitting the looper ends message processing, so a delayed value still queued is not
            // delivered after stop.
            worker.getLooper().quit();
        }
    }

}
