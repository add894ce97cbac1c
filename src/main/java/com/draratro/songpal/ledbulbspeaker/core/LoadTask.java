/*
 * Runs one Loadable in the background for ImageLoader, then caches the result, reports it and
 * frees its pending slot.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.os.AsyncTask;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class LoadTask extends AsyncTask
{
  final ImageLoader loader;
  private final Loadable request;

  LoadTask(ImageLoader loader, Loadable request) {
    this.loader = loader;
    this.request = request;
  }

  void cancelTask()
  {
    // Removing the id first lets a new load for it start at once. A cancelled AsyncTask runs
    // onCancelled instead of onPostExecute, so nothing is cached or reported.
    this.loader.pendingTasks.remove(this.request.getId());
    cancel(true);
  }

  protected Object doLoad(Void... params)
  {
    return this.request.load();
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return doLoad((Void[]) params);
  }

  @Override
  protected void onCancelled()
  {
    super.onCancelled();
    Logger.error(ImageLoader.TAG, "Load-request canceled. id:" + this.request.getId());
  }

  @Override
  protected void onPostExecute(Object response)
  {
    // The value is cached before the callback, so a load for this id from inside onLoaded is
    // served from the cache.
    MemoryCache.getInstance().put(this.request.getId(), response);
    Logger.error(ImageLoader.TAG, "Load by task. id:" + this.request.getId());
    this.loader.callback.onLoaded(this.request.getId(), response);
    this.loader.pendingTasks.remove(this.request.getId());
  }
}
