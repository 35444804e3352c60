package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginFlowTest extends SdkTestBase {
    @Test
    public void visitorLoginGivesEvent0() throws Exception {
        startGame();
        LoginDialog chooser = waitForDialog(LoginDialog.class);
        click(chooser.visitorLoginView);
        waitFor(() -> events.contains(0));
        assertTrue(payloads.get(events.indexOf(0)).getBoolean("isOk"));
        assertEquals(AppDataHolder.getInstance().userData.getUid(), payloads.get(events.indexOf(0)).getString("uid"));
    }
}
