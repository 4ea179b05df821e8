/*
 * Checks that shutdown ends the event loop even while a monitor is reachable, and that later
 * objects are refused.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * shutdown() detaches and ends the event loop, and no CcsObject comes after it.
 */
public class CcsShutdownTest {

    /**
     * Static, so the monitor stays reachable and only shutdown can end the loop.
     */
    static CcsObject kept;

    @Test
    public void shutdownEndsTheEventLoopAndRefusesLaterObjects() throws Exception {
	kept = new CcsCommandMonitor("PING");
	assertTrue(CcsObject.evl.isAlive());
	CcsObject.shutdown();
	CcsObject.evl.join(5000);
	assertFalse(CcsObject.evl.isAlive());
	try {
		// After shutdown no new CcsObject can be made.
		new CcsObject();
		fail();
	} catch (CcsException e) {
		assertEquals("have been shut down", e.getMessage());
	}
    }
}
