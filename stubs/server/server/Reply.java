package server;

/**
 * A success answer with its own message (a handler returning plain data gets "操作成功").
 */
public class Reply {

    public final String msg;
    public final Object data;

    private Reply(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }

    public static Reply of(String msg, Object data) {
        return new Reply(msg, data);
    }
}
