package unnamed;

/** Who the alerts go to. */
public enum TrustMode {
    TRUSTED_PERSON
}
