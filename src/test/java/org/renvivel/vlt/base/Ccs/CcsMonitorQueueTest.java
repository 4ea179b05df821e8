/*
 * Makes the process report HP-UX B.10.20 before any CcsObject exists, then checks at debug level 5
 * that the event loop logs queue-monitoring mode, still serves a command, and stops after
 * shutdown.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * On HP-UX B.10.20 the event loop receives in queue-monitoring mode, and ccsExit ends it.
 */
public class CcsMonitorQueueTest {

    @Test
    public void commandsFlowAndDetachingEndsTheLoop() throws Exception {
	System.setProperty("os.name", "HP-UX");
	System.setProperty("os.version", "B.10.20");
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buf, true));
	CcsDebug.setLevel(5);
	try {
		new CcsCommandMonitor("PING", ev -> ev.sendReply("pong"));
		new Sent("PING", "");
		assertEquals("last pong", Sent.next());
	} finally {
		CcsDebug.setLevel(0);
		System.setOut(out);
	}
	assertTrue(buf.toString().contains("CcsEventLoop: monitorQ = true"));
	CcsObject.shutdown();
	// Waits up to five seconds for the loop to end.
	CcsObject.evl.join(5000);
	assertFalse(CcsObject.evl.isAlive());
    }
}
