package network;

/** A backend answer: its HTTP status and its body. */
public class ApiResponse {
    private final int statusCode;
    private final String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /** An answer not received yet: no status and the given body; the headers are not kept. */
    public ApiResponse(String body, java.util.Map<String, String> headers) {
        this(0, body);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
