/*
 * Sends requests through the three ApiFactory clients to StandIn.server() and blocks on each
 * RxJava Observable with toBlocking().first() to check the parsed bean.
 */
package com.obnenex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obnenex.StandIn;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.VipListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The setting sends the site, ads and app clients to this machine, and the session cookie is kept. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * Posts a fixed login form in which only email and password vary.
     */
    private static LoginBean login(String email, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("rememberme", "on");
        form.put("email", email);
        form.put("password", password);
        return ApiFactory.lkongApi().login(form).toBlocking().first();
    }

    @Test
    public void allThreeClientsReachTheStandIn() throws IOException {
        StandIn.server();

        // A wrong password yields the error message and the right one a null error, so getError
        // alone separates the two outcomes.
        assertEquals("邮箱或密码错误", login("alice@example.com", "wrong").getError());
        LoginBean ok = login("alice@example.com", "alice123");
        assertNull(ok.getError());
        assertEquals("1", ok.getUid());
        // The logout only succeeds with the session cookie that the login set.
        assertEquals("1", ApiFactory.lkongApi().logout(0).toBlocking().first().getSuccess());

        // The account with uid 1 is reported as non-VIP, and getAdvertise with "2" returns two
        // entries.
        VipListBean vip = ApiFactory.appApi().getVipList("1").toBlocking().first();
        assertEquals(200, vip.getCode());
        assertFalse(vip.getData().isIsVIP());

        AdvertiseBean ads = ApiFactory.forumApi().getAdvertise("2").toBlocking().first();
        assertEquals(2, ads.getData().size());
    }
}
