package com.zenlerel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlerel.activity.UserTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenlerel.activity.StandInScreens;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends StandInScreens {
    private final Context app = RuntimeEnvironment.getApplication();
    // The first query shakes hands (RSA, then the session id through libxmSecurity) and is
    // answered in the AES envelope.
    @Test
    public void queryIsAnsweredThroughANewSession() throws Exception {
        JSONObject query = ApiClient.buildRequestJson(app, "作者:获取最热视频壁纸");
        JSONObject answer = new JSONObject(ApiClient.sendQuery(query.toString()));
        assertEquals(200, answer.getInt("状态码"));
    }

    // An unknown session id (ERROR:BADID) makes sendQuery shake hands again once; the query
    // without retry gives up.
    @Test
    public void unknownSessionShakesHandsAgainOnce() throws Exception {
        String query = ApiClient.buildRequestJson(app, "作者:获取最热视频壁纸").toString();
        assertTrue(ApiClient.handshake());
        ApiClient.sessionId = "gone";
        assertEquals(200, new JSONObject(ApiClient.sendQuery(query)).getInt("状态码"));
        assertNotEquals("gone", ApiClient.sessionId);
        ApiClient.sessionId = "gone";
        assertEquals("httpErr", ApiClient.sendQueryNoRetry(query));
    }

    @Test
    public void serverDownGivesHttpErr() {
        backend.stop();
        assertEquals("httpErr", ApiClient.sendQuery(ApiClient.buildRequestJson(app, "").toString()));
    }
}
