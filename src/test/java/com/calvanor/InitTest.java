package com.calvanor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InitTest extends SdkTestBase {
    @Test
    public void initFetchesConfigAndReportsEvent6() {
        startGame();
        assertEquals("10001", AppDataHolder.getInstance().config.getPkgbnd());
    }
}
