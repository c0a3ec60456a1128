/*
 * Each test sends a real ApiClient request to the StubServer and waits on a latch-backed callback.
 * It then checks the parsed bean or failure code, and what the call wrote into AccountCache and
 * AppContext. The cases: a normal account read, a stopped server, an unknown token, an exchange
 * the server keeps, and a wrong app secret. Transport and login failures arrive through onFailure
 * with a code, while a request refused by the server arrives through onSuccess with a non-zero rc
 * in the bean.
 */
package com.lorretra.xysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.AppInfo;
import com.lorretra.xysdk.callback.ApiCallback;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ApiClient against the server stand-in (started per test by SdkTestBase, seed user signed in).
 */
public class ApiClientTest extends SdkTestBase {

    @Test
    public void accountInfoFillsCacheAndContext() throws Exception {
        // Cleared first, so the values asserted below must have been written by this call.
        AppContext.phoneNumber = null;
        AppContext.userName = null;
        AppContext.bindPhone = null;
        Result<AccountResultBean> r = new Result<AccountResultBean>();
        ApiClient.getAccountInfo(r);
        r.await();
        assertEquals(0, r.bean.getRc());
        // These numbers are the seed account's values on the server, copied into the cache by the
        // call.
        assertEquals(12500, AccountCache.points);
        assertEquals(5, AccountCache.vipLevel);
        assertEquals(5000, AccountCache.xybBalance);
        assertEquals("12345678901", AppContext.phoneNumber);
        assertEquals("逍遥玩家", AppContext.userName);
        assertEquals("12345678901", AppContext.bindPhone);
    }

    @Test
    public void serverStoppedIsCodeOne() throws Exception {
        // With nothing listening, the request fails before any reply, so there is no bean to
        // parse.
        server.stop();
        Result<AccountResultBean> r = new Result<AccountResultBean>();
        ApiClient.getAccountInfo(r);
        r.await();
        assertEquals(1, r.code);
        assertNull(r.bean);
    }

    @Test
    public void unknownTokenIsCodeFour() throws Exception {
        // The unknown token is refused through onFailure, not with an rc in a bean.
        XYSDK.login(UID, "tok-unknown");
        Result<AccountResultBean> r = new Result<AccountResultBean>();
        ApiClient.getAccountInfo(r);
        r.await();
        assertEquals(4, r.code);
        // The assert shows the refusal left the cache at 0.
        assertEquals(0, AccountCache.points);
    }

    @Test
    public void exchangeIsKeptByTheServer() throws Exception {
        Result<AccountResultBean> exchange = new Result<AccountResultBean>();
        ApiClient.doExchangePoints("1000", exchange);
        // The exchange must succeed before the balance is read, since the second call checks what
        // the server kept.
        assertEquals(0, exchange.await().bean.getRc());

        Result<AccountResultBean> r = new Result<AccountResultBean>();
        ApiClient.getAccountInfo(r);
        r.await();
        // 50 points per coin: 1000 points = 20 coins = 2000 fen.
        assertEquals(11500, r.bean.getPoints());
        assertEquals(7000, r.bean.getXybBalance());
        // The cache follows the new balance read from the server, not a value computed on the
        // client.
        assertEquals(11500, AccountCache.points);
    }

    @Test
    public void wrongSecretIsRefused() throws Exception {
        // The same app id with another secret. The server answers, but with rc 3 in the bean
        // rather than through onFailure.
        AppContext.appInfo = new AppInfo("10001", "tampered-secret");
        Result<AccountResultBean> r = new Result<AccountResultBean>();
        ApiClient.getAccountInfo(r);
        r.await();
        assertEquals(3, r.bean.getRc());
        assertEquals(0, AccountCache.points);
    }

    /** Waits for the one answer of a call and keeps it. */
    private static class Result<T> extends ApiCallback<T> {
        /**
         * Counted down by whichever callback comes first. The latch also makes the fields written
         * on the callback's thread visible to the test thread after await.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        T bean;
        /**
         * Stays 0 when onSuccess was called. A failure test reads this, and a success test reads
         * bean.
         */
        int code;

        @Override
        public void onSuccess(T result) {
            bean = result;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            // Fails the test when no callback arrives within five seconds, instead of letting it
            // hang.
            assertTrue("no answer within 5 s", done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }
}
