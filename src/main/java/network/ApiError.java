package network;

/** An error answer from the backend. */
public class ApiError {
}
