/*
 * Tests two pieces of the messaging code. The first checks which entry states let TokenReceiver
 * complete its task with the entry's id. The second checks that CrossProcessLock can only be held
 * once per name until it is released.
 */
package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.EntryState;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void tokenReceiverCompletesItsTaskForRegisteredExpiredOrPendingEntries() {
        // Each of these three states returns true and completes the task with the entry's id as
        // its result.
        for (EntryState.Status status : new EntryState.Status[]{
                EntryState.Status.REGISTERED, EntryState.Status.EXPIRED, EntryState.Status.PENDING}) {
            // Every status gets its own source, because a task can be completed only once.
            TaskCompletionSource<String> source = new TaskCompletionSource<>();
            assertTrue(new TokenReceiver(source).onStateReceived(new EntryState("id-" + status, status)));
            assertEquals("id-" + status, source.getTask().getResult());
        }
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        TokenReceiver receiver = new TokenReceiver(source);
        // Entries that are not generated or that errored return false and leave the task open.
        assertFalse(receiver.onStateReceived(new EntryState("x", EntryState.Status.NOT_GENERATED)));
        assertFalse(receiver.onStateReceived(new EntryState("x", EntryState.Status.ERRORED)));
        // A failure also returns false, and it does not fail the task either: isComplete stays
        // false.
        assertFalse(receiver.onFailure(new Exception("failed")));
        assertFalse(source.getTask().isComplete());
    }

    @Test
    public void lockIsHeldByOneHolderUntilReleased() {
        Context context = RuntimeEnvironment.getApplication();
        CrossProcessLock first = CrossProcessLock.acquire(context, "token.lock");
        assertNotNull(first);
        // While the first holder keeps the lock, a second acquire with the same name gives null
        // instead of waiting.
        assertNull(CrossProcessLock.acquire(context, "token.lock"));
        first.release();
        // Releasing closes the file channel that holds the lock, and after that the name can be
        // taken again.
        assertFalse(first.channel.isOpen());
        CrossProcessLock again = CrossProcessLock.acquire(context, "token.lock");
        assertNotNull(again);
        again.release();
    }
}
