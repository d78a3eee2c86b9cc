package unnamed;

/** The trusted person's e-mail address and optional name. */
public final class EmailRecipient {
    public final String address;
    public final String name;

    public EmailRecipient(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
