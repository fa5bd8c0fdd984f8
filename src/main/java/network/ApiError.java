/*
 * Carries a backend failure's status code and message, either copied from an ApiResult.Failure or,
 * when built with no arguments, code 0 and no message.
 */
package network;

/** An error answer from the backend. */
public class ApiError {
    public final int code;
    public final String message;

    public ApiError() {
        this(0, null);
    }

    public ApiError(ApiResult.Failure failure) {
        this(failure.getCode(), failure.getMessage());
    }

    private ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
