package unnamed;

import java.io.IOException;

/** A non-2xx answer from the alerts server. */
public final class ApiException extends IOException {
    public final int statusCode;

    public ApiException(int statusCode) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
    }
}
