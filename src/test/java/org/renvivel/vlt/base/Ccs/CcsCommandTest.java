/*
 * Sends commands to this same process through Sent, whose static queue turns each answer into
 * text, and serves them with CcsCommandMonitor lambdas; two tests instead feed events straight
 * into a CcsReplyMonitor or a CcsMonitorTable. The queue is shared by every test, so each test
 * reads every answer it causes, or a later test would read it.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Commands sent, served and answered, and the rules of replies and routing.
 */
public class CcsCommandTest {

    @Test
    public void commandsAreServedAndEachGetsItsOwnReplies() throws Exception {
	new CcsCommandMonitor("PING", ev -> {
		ev.sendReply("1 " + ev.getBuffer(), false);
		ev.sendReply("2 " + ev.getBuffer(), true);
	});
	new Sent("PING", "a");
	new Sent("PING", "b");
	// All replies to a come before those to b, and the flag given to sendReply shows as the "reply
	// " or "last " prefix that Sent adds.
	for (String s : new String[] {"reply 1 a", "last 2 a", "reply 1 b", "last 2 b"})
		assertEquals(s, Sent.next());
    }

    @Test
    public void repliesAfterTheLastAndErrorNumberZeroAreRefused() throws Exception {
	List<String> refused = new ArrayList<String>();
	new CcsCommandMonitor("ONCE", ev -> {
		try {
			// Error number 0 throws instead of replying, so the handler catches it and goes on to
			// send a real reply.
			ev.sendErrorReply("zero", 0);
		} catch (CcsException e) {
			refused.add(e.getMessage());
		}
		ev.sendReply("done");
		try {
			ev.sendReply("again", false);
		} catch (CcsException e) {
			refused.add(e.getMessage());
		}
	});
	new Sent("ONCE", "");
	assertEquals("last done", Sent.next());
	assertEquals(Arrays.asList("error number must be > 0", "last reply already sent"), refused);
    }

    @Test
    public void failingAndUnservedCommandsGetErrorReplies() throws Exception {
	new CcsCommandMonitor("FAIL", ev -> {
		throw new CcsException("broken");
	});
	new Sent("FAIL", "");
	assertEquals("error error on command execution: "
		+ "org.renvivel.vlt.base.Ccs.CcsException: broken", Sent.next());
	// No monitor serves NOSUCH, so the answer is an error reply rather than a timeout.
	new Sent("NOSUCH", "");
	assertEquals("error Command not implemented", Sent.next());
    }

    @Test
    public void aProcessThatIsNotAttachedIsRefused() throws Exception {
	try {
		new CcsCommand("", "nobody", "PING", "");
		fail();
	} catch (CcsException e) {
		assertEquals("process nobody is not attached in environment test", e.getMessage());
	}
    }

    @Test
    public void replyListenersAreDroppedAfterLastReplyErrorReplyOrThrowing() throws Exception {
	List<String> got = new ArrayList<String>();
	CcsReplyMonitor mon = new CcsReplyMonitor("DROP", 42, ev -> got.add("keeps " + ev),
		ev -> got.add("error " + ev));
	mon.addReplyListener(ev -> {
		got.add("throws " + ev);
		throw new CcsException("no more");
	});
	mon.msgDispatch(new CcsReplyEvent(mon, "DROP", 42, "a", "", (byte) 0, false));
	mon.msgDispatch(new CcsReplyEvent(mon, "DROP", 42, "b", "", (byte) 0, true));
	mon.msgDispatch(new CcsReplyEvent(mon, "DROP", 42, "c", "", (byte) 0, true));
	mon.msgDispatch(new CcsErrorReplyEvent(mon, "DROP", 42, "x", "", (byte) 0));
	mon.msgDispatch(new CcsErrorReplyEvent(mon, "DROP", 42, "y", "", (byte) 0));
	// Trace: a reaches both reply listeners and drops the throwing one; b, being last, reaches
	// only the first and drops it; c reaches none; x goes to the error listener, after which y
	// reaches none.
	assertEquals(Arrays.asList("keeps a", "throws a", "keeps b", "error x"), got);
    }

    @Test
    public void routingTakesTheExactKeyThenAnyCommandIdThenAnyCommand() throws Exception {
	List<String> got = new ArrayList<String>();
	CcsMonitorTable table = new CcsMonitorTable();
	CcsReplyMonitor mon = null;
	// Each row holds a listener label, a command and an id; an empty command or id 0 matches any.
	String[][] keys = {{"exact", "R", "5"}, {"anyId", "R", "0"}, {"anyCommand", "", "0"}};
	for (String[] k : keys) {
		mon = new CcsReplyMonitor("ROUTE", 0);
		mon.addReplyListener(ev -> got.add(k[0]));
		table.addMonitor(new CcsMessageKey(CcsMessageType.COMMANDREPLY, k[1],
			Integer.parseInt(k[2])), mon);
	}
	table.notifyMsgRecvd(new CcsReplyEvent(mon, "R", 5, "", "", (byte) 0, false));
	table.notifyMsgRecvd(new CcsReplyEvent(mon, "R", 6, "", "", (byte) 0, false));
	table.notifyMsgRecvd(new CcsReplyEvent(mon, "Q", 6, "", "", (byte) 0, false));
	// R 5 hits the exact key, R 6 falls back to any id for R, and Q 6 matches only the any-command
	// key.
	assertEquals(Arrays.asList("exact", "anyId", "anyCommand"), got);
    }
}
