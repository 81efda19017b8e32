package messaging;

import store.EntryState;

import tasks.TaskSource;

public class TokenReceiver implements StateListener {

  public final TaskSource<String> tokenSource;

  public TokenReceiver(TaskSource<String> tokenSource) {
    this.tokenSource = tokenSource;
  }

  @Override
  public boolean onStateReceived(EntryState state) {
    // Registered, expired or pending states complete the task with the entry's id and return true;
    // other states return false.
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
