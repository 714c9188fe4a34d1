package server;

/**
 * One API code of the backend stand-in: computes the answer's data from the server's state and
 * the request. Return the data (any object Gson can write, or a {@link Reply} to set the message
 * too); throw {@link ApiError} for a failure answer.
 */
public interface ApiHandler {

    Object handle(Req req);
}
