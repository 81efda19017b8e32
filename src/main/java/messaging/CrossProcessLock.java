/*
 * Wraps an exclusive lock on a file in the app's files directory, so that separate processes
 * sharing that directory can take turns. acquire opens the file for read-write, blocks in
 * FileChannel.lock until the lock is granted, and returns the channel and lock together. On
 * failure it logs, closes whatever it opened and returns null, so callers must check for null and
 * call release once when done.
 */
package messaging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class CrossProcessLock {

  private static final String TAG = "CrossProcessLock";
  public final FileChannel channel;
  public final FileLock lock;

  public CrossProcessLock(FileChannel channel, FileLock lock) {
    this.channel = channel;
    this.lock = lock;
  }

  public static CrossProcessLock acquire(Context context, String fileName) {
    FileChannel channel = null;
    FileLock lock = null;
    try {
      File lockFile = new File(context.getFilesDir(), fileName);
      channel = new RandomAccessFile(lockFile, "rw").getChannel();
      // lock() waits while another process holds the lock; an overlapping lock already held in the
      // same JVM throws OverlappingFileLockException instead, which is caught below.
      lock = channel.lock();
      return new CrossProcessLock(channel, lock);
    } catch (IOException | Error | OverlappingFileLockException ex) {
      Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", ex);
    }
    // release auxiliary resources
    if (lock != null) {
      try {
        lock.release();
      } catch (IOException ignored) {}
    }
    if (channel != null) {
      try {
        channel.close();
      } catch (IOException ignored) {}
    }
    return null;
  }

  public void release() {
    try {
      lock.release();
      channel.close();
    } catch (IOException ex) {
      Log.e(TAG, "encountered error while releasing, ignoring", ex);
    }
  }
}
