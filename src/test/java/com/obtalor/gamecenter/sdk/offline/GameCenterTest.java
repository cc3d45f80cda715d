/*
 * Covers offline game-center pieces: local accounts from AccountAPI and PlayerConfig, the ad and
 * web-page records in ImageLoadBiz, and tournament scores posted through ZhengBaBiz to the local
 * ApiServer. Setup clears Global.curAccount and the ZhengBaBiz singleton, so each test starts with
 * no account logged in and a ZhengBaBiz made in that test. The score test starts the server itself
 * and stops it in a finally block, then checks the calls again without a server.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.biz.ImageLoadBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ZhengBaBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.PlayerConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Global.curAccount = null;
        // Without this reset, getInstance would hand back the object built in an earlier test.
        ReflectionHelpers.setStaticField(ZhengBaBiz.class, "instance", null);
    }

    @Test
    public void accountsRegisterLogInAndAreRemembered() {
        // No login has happened yet, so there is no last-login record.
        assertNull(AccountAPI.getLastLoginRecord(ctx));
        Protocol<Account> first = AccountAPI.quickReg(ctx);
        Protocol<Account> second = AccountAPI.quickReg(ctx);
        assertEquals(0, first.getCode());
        assertEquals(0, second.getCode());
        String name = first.getData().getUserName();
        // quickReg names accounts in order of registration: player1, then player2.
        assertEquals("player1", name);
        assertEquals("player2", second.getData().getUserName());

        Protocol<Account> login = AccountAPI.login(ctx, name);
        assertEquals(0, login.getCode());
        assertSame(login.getData(), AccountAPI.getCurrentAccount());
        // An empty name, an unknown name and two names joined by a comma each fail with a nonzero
        // code and no data, and the current account stays the one from the good login.
        for (String bad : new String[] {"", "nobody", name + "," + second.getData().getUserName()}) {
            Protocol<Account> failed = AccountAPI.login(ctx, bad);
            assertNotEquals(0, failed.getCode());
            assertNull(failed.getData());
            assertSame(login.getData(), AccountAPI.getCurrentAccount());
        }

        // With the in-memory account cleared, getLastLoginRecord can only succeed from what the
        // login stored.
        Global.curAccount = null;
        Account last = AccountAPI.getLastLoginRecord(ctx);
        assertEquals(name, last.getUserName());
        assertEquals(login.getData().getLastLoginTime(), last.getLastLoginTime());
        assertEquals(last.getLastLoginTime(), PlayerConfig.getLastLoginTime(ctx));
        assertTrue(PlayerConfig.getFirstLoginTime(ctx) > 0);
        assertTrue(PlayerConfig.getFirstLoginTime(ctx) <= PlayerConfig.getLastLoginTime(ctx));
        // After this test's single login, isFirstLogin still reports true.
        assertTrue(PlayerConfig.isFirstLogin(ctx));
    }

    @Test
    public void recordsAreWrittenReadAndRemoved() {
        ImageLoadBiz biz = new ImageLoadBiz();
        biz.writeAdRecord(ctx, "ad.png");
        biz.writeShowAdRecord(ctx, "1");
        biz.writeWebPageRecord(ctx, "page.zip");
        assertEquals("ad.png", biz.readAdRecord(ctx));
        assertEquals("1", biz.readShowAdRecord(ctx));
        assertEquals("page.zip", biz.readWebPageRecord(ctx));
        biz.removeShowAdRecord(ctx);
        biz.removeWebPageRecord(ctx);
        // Removed records read back as the empty string, not null, while the ad record is left
        // untouched.
        assertEquals("", biz.readShowAdRecord(ctx));
        assertEquals("", biz.readWebPageRecord(ctx));
        assertEquals("ad.png", biz.readAdRecord(ctx));

        // shouldNotify reads false until a value is saved.
        assertFalse(PlayerConfig.shouldNotify(ctx));
        PlayerConfig.saveShouldNotify(ctx, true);
        assertTrue(PlayerConfig.shouldNotify(ctx));
    }

    @Test
    public void tournamentScoresComeBackBestFirst() throws Exception {
        ApiServer.bestScores.clear();
        ApiServer.start(8100);
        try {
            ZhengBaBiz biz = ZhengBaBiz.getInstance(ctx);
            // status 1 marks an accepted score.
            assertEquals(1, new JSONObject(biz.addScore("u1", "30", "sign")).getInt("status"));
            biz.addScore("u2", "50", "sign");
            biz.addScore("u1", "10", "sign");
            JSONArray list = new JSONObject(biz.getZhengBaiSai("play1", "ad1")).getJSONArray("list");
            // One entry per player: u1 keeps its best score, 30, not the later 10, and the list
            // runs from the highest score down.
            assertEquals(2, list.length());
            assertEquals("u2", list.getJSONObject(0).getString("userId"));
            assertEquals(50, list.getJSONObject(0).getInt("score"));
            assertEquals("u1", list.getJSONObject(1).getString("userId"));
            assertEquals(30, list.getJSONObject(1).getInt("score"));
        } finally {
            ApiServer.stop();
        }
        // With the server stopped, both calls return null rather than throwing.
        assertNull(ZhengBaBiz.getInstance(ctx).addScore("u1", "99", "sign"));
        assertNull(ZhengBaBiz.getInstance(ctx).getZhengBaiSai("play1", "ad1"));
    }
}
