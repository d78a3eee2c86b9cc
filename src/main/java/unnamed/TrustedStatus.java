package unnamed;

/** Where the trusted person's confirmation stands; saved by name. */
public enum TrustedStatus {
    WAITING, SENDING, LIMITED, NOT_SENT, CONFIRMED, STOPPED
}
