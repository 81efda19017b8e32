/*
 * Callbacks for a received entry state or a failure, each returning a boolean result.
 */
package messaging;

import store.EntryState;

public interface StateListener {
  boolean onStateReceived(EntryState state);

  boolean onFailure(Exception ex);
}
