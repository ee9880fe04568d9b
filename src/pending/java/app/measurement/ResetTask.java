/*
 * Runs a scheduled task for its owner Scheduler, then clears the owner's pendingTask and restarts
 * work on the service's task queue.
 */
package app.measurement;

public final class ResetTask implements Runnable {
   public final Task key;
   public final Scheduler owner;
   public final long timestamp;

   public ResetTask(Scheduler owner, Task key, long timestamp) {
      this.owner = owner;
      this.key = key;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      this.owner.dispatch(this.key, false, this.timestamp);
      // pendingTask is cleared only after dispatch returns, so the slot stays set while the key
      // runs.
      this.owner.pendingTask = null;
      TaskQueue queue = this.owner.service.getTaskQueue();
      queue.beginBatch();
      queue.flush();
      // The ConditionalTask with code 7 is enqueued only after the batch is begun and the queue
      // flushed.
      ConditionalTask task = new ConditionalTask(queue, null, 7);
      queue.enqueue(task);
   }
}
