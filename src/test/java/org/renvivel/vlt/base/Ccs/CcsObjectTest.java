/*
 * Checks that the name set before the first CcsObject is the one attached and then fixed, and that
 * logData reaches the environment's log file.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Attaching under a name, and logging.
 */
public class CcsObjectTest {

    @Test
    public void attachesUnderTheNameSetBefore() throws Exception {
	CcsObject.setAppName("objecttest");
	new CcsObject();
	assertEquals("objecttest", CcsObject.getAppName());
	// a command to that name finds the process attached
	new CcsCommand("", "objecttest", "PING", "");
	try {
		// Once an object exists, the name can no longer change.
		CcsObject.setAppName("other");
		fail();
	} catch (CcsException e) {
		assertEquals("already initialized", e.getMessage());
	}
    }

    @Test
    public void logDataWritesToTheEnvironmentsLog() throws Exception {
	CcsJni.logData("logged by CcsObjectTest");
	String log = new String(Files.readAllBytes(
		Paths.get(System.getenv("CCS_STUB_DIR"), "test", "log")));
	// The leading space means some prefix comes before the logged text.
	assertTrue(log.contains(" logged by CcsObjectTest\n"));
    }
}
