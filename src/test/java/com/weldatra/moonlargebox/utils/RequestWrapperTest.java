/*
 * Drives real requests through RequestWrapper and MainModel against the test server that
 * ServerTest provides, and asserts on what the listener receives. Each test stores results in the
 * shared answer array: onResult writes slot 0 and onFailed writes slot 1. It then polls with
 * waitUntil until either slot is set, so assertions run only after the asynchronous reply arrived.
 * The expired-token test waits on onComplete instead, because neither result callback is expected
 * to fire there, and then inspects the dialog Robolectric recorded.
 */
package com.weldatra.moonlargebox.utils;

import android.app.Dialog;
import android.widget.TextView;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.main.MainModel;
import com.weldatra.moonlargebox.entity.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's request path (RequestWrapper → HttpRequestCanceller) against the backend stand-in. */
public class RequestWrapperTest extends ServerTest {

    /**
     * Slot 0 holds the parsed success object and slot 1 the failure message. JUnit builds a new
     * instance for each test method, so the array starts empty in every test.
     */
    private Object[] answer = new Object[2];


    @Test
    public void answerIsParsedIntoTheListenersType() {
        // The asserted mobile is the number signed in here, so the account request must answer for
        // the signed-in account.
        signIn("13800000001");
        new MainModel().reqAccountInfo(app, false, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                answer[1] = msg;
            }
        });
        // Waiting on either slot lets a failure end the wait too. If onFailed fired, the cast
        // below reads null and the test fails with a NullPointerException rather than hanging.
        waitUntil(() -> answer[0] != null || answer[1] != null);
        assertEquals("13800000001", ((AccountInfo) answer[0]).mobile);
    }

    @Test
    public void successNoneBeanCarriesTheServersMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000001");
        // The listener's type argument is SuccessNoneBean, so the test checks that the server's
        // message survives parsing into that type.
        RequestWrapper.reqServer(app, params, "15001002", "1.4", false, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                answer[1] = msg;
            }
        });
        waitUntil(() -> answer[0] != null || answer[1] != null);
        assertEquals("验证码已发送", ((SuccessNoneBean) answer[0]).getMsg());
    }

    @Test
    public void failureReachesOnFailedWithTheServersMessage() {
        Map<String, String> params = new HashMap<>();
        // Another mobile sends the same request as the success test, but this time it must fail,
        // and the server's message must reach onFailed unchanged.
        params.put("mobile", "13899999999");
        RequestWrapper.reqServer(app, params, "15001002", "1.4", false, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                answer[1] = msg;
            }
        });
        waitUntil(() -> answer[0] != null || answer[1] != null);
        assertEquals("该手机号未注册，请先注册", answer[1]);
    }

    @Test
    public void expiredTokenOpensTheLoginExpiredDialog() {
        signIn("13800000001");
        // Expiring the token stored under sp_token means the next request carries a token the
        // server no longer accepts.
        server.expireToken(com.weldatra.basics.utils.SpUtils.getString(app, "sp_token"));
        // The test waits on onComplete because the expected outcome calls neither onResult nor
        // onFailed; the last assertion checks that onFailed stayed silent.
        boolean[] done = new boolean[1];
        new MainModel().reqAccountInfo(app, false, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                answer[1] = msg;
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        // getLatestDialog returns the most recently created dialog, so the dialog raised by the
        // request path must be the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录失效"));
        assertEquals(null, answer[1]);
    }

    /**
     * Gathers the text of every TextView under the view, depth first, one line each, so a dialog's
     * words can be searched with contains whatever its layout.
     */
    private static String texts(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
