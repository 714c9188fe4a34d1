package server;

/**
 * A failure answer of the backend stand-in: {"code": code, "msg": message}. The message is what
 * the app shows to the user.
 */
public class ApiError extends RuntimeException {

    /** An unknown or expired login token. */
    public static final int TOKEN_EXPIRED = -600;
    /** A request the server refuses (bad or missing params, unknown entity, wrong state). */
    public static final int FAILED = 1;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiError failed(String message) {
        return new ApiError(FAILED, message);
    }

    public static ApiError tokenExpired() {
        return new ApiError(TOKEN_EXPIRED, "登录已失效，请重新登录");
    }
}
