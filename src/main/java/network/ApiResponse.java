package network;

import java.util.Map;

/** A backend answer: its HTTP status and its body. */
public class ApiResponse {
    private final int statusCode;
    private final String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** No answer yet: no status and the given body. */
    public ApiResponse(String body, Map<String, String> headers) {
        this(0, body);
    }
}
