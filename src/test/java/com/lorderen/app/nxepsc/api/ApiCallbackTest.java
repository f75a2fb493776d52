/*
 * Checks how API calls behave when the session ages or the server cannot be reached. Each test
 * calls ServerApi with a callback that records what it receives. The recorder appends either the
 * rtnData of the response's a() or the simple class name of its b(); for b() it does this only
 * after super.b has done its own handling. Each test then reads the outcome from answers. Sessions
 * are made by logging in through the real login flow and then moving the backend's clock forward.
 */
package com.lorderen.app.nxepsc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.activity.login.LoginByPasswordFragmentTest;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    private final List<String> answers = new ArrayList<>();

    /** Logs in through the login screen and opens the main screen, as the app does. */
    private MainActivity logInAs(String phone) throws Exception {
        // The account gets a fixed password so that logIn can sign in with it.
        Screens.backend().users().addAccount(phone, "abc123");
        assertEquals(MainActivity.class.getName(), LoginByPasswordFragmentTest.logIn(phone, "abc123"));
        return Screens.start(MainActivity.class, null);
    }

    private ApiCallback recorder() {
        return new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                answers.add(response.a().rtnData);
            }

            @Override
            public void b(com.c.a.j.d_2<BaseBean> response) {
                // Calling the base first keeps its own handling of the failure in place before the
                // name is recorded.
                super.b(response);
                answers.add(response.b().getClass().getSimpleName());
            }
        };
    }

    @Test
    public void expiredAccessTokenIsRefreshed() throws Exception {
        MainActivity main = logInAs("13900000051");
        String expired = UserShareStore.getInstance().getUserAccessToken();
        // 3 × 60 × 60 × 1000 ms is three hours, which the test expects to expire the access token
        // while the session can still be refreshed.
        Screens.backend().users().advanceClock(3 * 60 * 60 * 1000L);

        ServerApi.getUserInfo(main, recorder());
        // The failed call is answered and the token is renewed, so the test waits for both.
        Screens.runUntil(() -> !answers.isEmpty() && !UserShareStore.getInstance().getUserAccessToken().equals(expired));
        // The first call reports only the expiry, with no data answer after it.
        assertEquals(List.of("TokenExpiredException"), answers);
        assertNotEquals(expired, UserShareStore.getInstance().getUserAccessToken());

        answers.clear();
        ServerApi.getUserInfo(main, recorder());
        Screens.runUntil(() -> !answers.isEmpty());
        // With the renewed token the same call succeeds, and its data includes the user's phone.
        assertTrue(answers.get(0).contains("13900000051"));
    }

    @Test
    public void sessionThatCannotBeRefreshedGoesBackToLogin() throws Exception {
        MainActivity main = logInAs("13900000052");
        // Thirty-one days on the backend clock leaves a session that the test expects cannot be
        // refreshed.
        Screens.backend().users().advanceClock(31L * 24 * 60 * 60 * 1000L);

        ServerApi.getUserInfo(main, recorder());
        Screens.runUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals(LoginAcivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Being sent back to login also clears the stored user id.
        assertEquals("", UserShareStore.getInstance().getUserId());
    }

    @Test
    public void unreachableServerShowsNoNetwork() throws Exception {
        LoginAcivity login = Screens.start(LoginAcivity.class, null);
        // Port 1 on the loopback address is expected to refuse the connection, which the callback
        // reports as ConnectException.
        UrlConfig.baseUrl = "http://127.0.0.1:1/nxdl-server/app";
        ServerApi.sendVerifyCode(login, "13900000053", "login", recorder());
        Screens.runUntil(() -> !answers.isEmpty());
        assertEquals(List.of("ConnectException"), answers);
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
    }
}
