package messaging;

import tasks.PendingTask;

/**
 * The token arrives later through a pending task, not as a direct return value.
 */
public interface TokenProvider {

  PendingTask<String> getToken();

}
