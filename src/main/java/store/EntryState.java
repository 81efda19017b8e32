/*
 * The three predicates each compare the status with one constant, so NOT_GENERATED and ERRORED
 * answer false to all of them, and id and status are fixed once constructed.
 */
package store;

/** A stored entry's id and where its registration stands. */
public class EntryState {

    public enum Status { NOT_GENERATED, PENDING, REGISTERED, EXPIRED, ERRORED }

    private final String id;
    private final Status status;

    public EntryState(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public boolean isRegistered() {
        return status == Status.REGISTERED;
    }

    public boolean isExpired() {
        return status == Status.EXPIRED;
    }

    public boolean isPending() {
        return status == Status.PENDING;
    }
}
