/*
 * Serves SCRIPT and EVENT commands with CcsSeqListener subclasses, where the first word of the
 * arguments names the public method to call and the rest is its argument.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * EVENT and SCRIPT commands call the listener's methods by reflection.
 */
public class CcsSeqListenerTest {

    /**
     * Filled by Event.ping, so the test can see which EVENT commands reached a method.
     */
    static List<String> events = new ArrayList<String>();

    static class Script extends CcsSeqListener {
	public String echo(String s) {
		return "echo " + s;
	}
    }

    static class Event extends CcsSeqListener {
	public void ping(String s) {
		events.add(s);
	}
    }

    @Test
    public void scriptAndEventCommandsCallTheNamedMethod() throws Exception {
	new CcsCommandMonitor("SCRIPT", new Script());
	new CcsCommandMonitor("EVENT", new Event());
	new Sent("EVENT", "ping there");
	// An unknown method on EVENT gives no answer at all.
	new Sent("EVENT", "bogus");
	new Sent("SCRIPT", "echo hi");
	// replies come in order: none came for the EVENT commands
	assertEquals("reply ", Sent.next());
	assertEquals("last echo hi", Sent.next());
	assertEquals("[there]", events.toString());

	// An unknown method on SCRIPT gets the empty reply and then an error reply naming the method
	// and class.
	new Sent("SCRIPT", "bogus");
	assertEquals("reply ", Sent.next());
	String err = Sent.next();
	assertTrue(err, err.startsWith("error error on command execution: ")
		&& err.endsWith("method bogus not found in class "
			+ Script.class.getName()));
    }

    @Test
    public void aFirstCommandOtherThanEventOrScriptIsRefused() throws Exception {
	// A listener under any command other than EVENT or SCRIPT refuses it.
	new CcsCommandMonitor("OTHER", new Script());
	new Sent("OTHER", "echo hi");
	String err = Sent.next();
	assertTrue(err, err.contains("cannot handle this command"));
    }
}
