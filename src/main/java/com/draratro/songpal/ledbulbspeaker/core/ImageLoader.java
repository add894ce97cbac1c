/*
 * Loads values by id. A value in the shared MemoryCache is served from there; otherwise a LoadTask
 * runs on AsyncTask's thread pool. pendingTasks maps ids to running tasks, so a second load for
 * the same id is dropped until the task finishes or is cancelled.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.os.AsyncTask;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

import java.util.LinkedHashMap;

public class ImageLoader<E>
{
  static final String TAG = ImageLoader.class.getSimpleName();

  final LoadCallback callback;
  final LinkedHashMap pendingTasks = new LinkedHashMap<>();

    public ImageLoader(LoadCallback callback)
  {
    this.callback = callback;
  }

    public void load(Loadable loadable)
  {
    String id = loadable.getId();
    Object cache = MemoryCache.getInstance().get(id);
    if (cache != null) {
      Logger.error(TAG, "Load by cache. id:" + id);
      // A cache hit calls back synchronously, before load returns.
      callback.onLoaded(loadable.getId(), cache);
    } else if (!pendingTasks.containsKey(id)) {
      Logger.error(TAG, "Add task. id:" + id);
      LoadTask task = new LoadTask(this, loadable);
      pendingTasks.put(id, task);
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

    public void cancel(String id)
  {
    if (pendingTasks.containsKey(id)) {
      Logger.error(TAG, "Cancel load-request. id:" + id);
      ((LoadTask)pendingTasks.get(id)).cancelTask();
    }
  }
}
