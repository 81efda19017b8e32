/*
 * Completes the token task with the entry's id once a state arrives that is registered, expired or
 * pending, and returns true to show it was handled. Any other state, and any failure, returns
 * false and leaves the task open.
 */
package messaging;

import store.EntryState;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenReceiver implements StateListener {

  public final TaskCompletionSource<String> tokenSource;

  public TokenReceiver(TaskCompletionSource<String> tokenSource) {
    this.tokenSource = tokenSource;
  }

  @Override
  public boolean onStateReceived(EntryState state) {
    if (state.isRegistered() || state.isExpired() || state.isPending()) {
      tokenSource.setResult(state.getId());
      return true;
    }
    return false;
  }

  @Override
  public boolean onFailure(Exception ex) {
    return false;
  }
}
