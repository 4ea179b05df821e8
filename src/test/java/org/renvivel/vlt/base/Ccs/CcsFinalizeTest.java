package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 2: finalizing the last CcsObject detaches, which ends the event loop.
 */
public class CcsFinalizeTest {

    @Test
    public void finalizingTheLastObjectEndsTheEventLoop() throws Exception {
	new CcsObject();
	assertTrue(CcsObject.evl.isAlive());
	for (int i = 0; i < 50 && CcsObject.evl.isAlive(); i++) {
		System.gc();
		System.runFinalization();
		CcsObject.evl.join(100);
	}
	assertFalse(CcsObject.evl.isAlive());
    }
}
