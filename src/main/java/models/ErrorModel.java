package models;

/** An error answer: the message to show. */
public class ErrorModel {
    private final String message;

    public ErrorModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
