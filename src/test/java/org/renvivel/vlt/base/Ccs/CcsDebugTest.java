/*
 * Captures System.out to check that CcsDebug prints a line at the set level, drops one above it,
 * and stamps each line with date and time.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Debug lines print at or below the level that is set, never above it.
 */
public class CcsDebugTest {

    @Test
    public void printsOnlyUpToTheLevel() {
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buf, true));
	try {
		CcsDebug.setLevel(5);
		CcsDebug.println(5, "shown");
		CcsDebug.println(6, "hidden");
	} finally {
		System.setOut(out);
		CcsDebug.setLevel(0);
	}
	String[] lines = buf.toString().split("\n");
	assertEquals(1, lines.length);
	// Date, two spaces, then time whose milliseconds are followed by a literal 000.
	assertTrue(lines[0], lines[0].matches(
		"\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d\\.\\d{3}000 shown"));
    }
}
