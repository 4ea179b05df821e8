/*
 * Two threads make 200000 Counted objects that are garbage at once, while kept holds one more
 * CcsObject. After enough gc rounds the event loop must still run; once kept is dropped and
 * collected, it must end.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Finalizing the last CcsObject detaches, which ends the event loop.
 */
public class CcsFinalizeTest {

    static final AtomicInteger finalized = new AtomicInteger();
    /**
     * Static, so this object stays reachable until the test clears it.
     */
    static CcsObject kept;

    static class Counted extends CcsObject {
	Counted() throws CcsException {
	}

	public void finalize() {
		// The CcsObject finalizer runs before the count goes up, so a counted object is already
		// finalized.
		super.finalize();
		finalized.incrementAndGet();
	}
    }

    @Test
    public void finalizingTheLastObjectEndsTheEventLoop() throws Exception {
	kept = new CcsObject();
	// two threads create objects while the finalizer thread finalizes them
	Thread[] makers = new Thread[2];
	for (int t = 0; t < makers.length; t++) {
		makers[t] = new Thread(() -> {
			try {
				for (int i = 0; i < 100000; i++) {
					new Counted();
				}
			} catch (CcsException e) {
			}
		});
		makers[t].start();
	}
	for (Thread maker : makers) {
		maker.join();
	}
	// At most 100 rounds, in case some objects are never finalized.
	for (int i = 0; i < 100 && finalized.get() < 200000; i++) {
		System.gc();
		System.runFinalization();
	}
	assertTrue(CcsObject.evl.isAlive());
	kept = null;
	for (int i = 0; i < 50 && CcsObject.evl.isAlive(); i++) {
		System.gc();
		System.runFinalization();
		// The short join gives the loop time to end between gc rounds.
		CcsObject.evl.join(100);
	}
	assertFalse(CcsObject.evl.isAlive());
    }
}
