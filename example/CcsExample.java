import java.util.concurrent.CountDownLatch;

import org.renvivel.vlt.base.Ccs.CcsCommand;
import org.renvivel.vlt.base.Ccs.CcsCommandMonitor;
import org.renvivel.vlt.base.Ccs.CcsDbBoolean;
import org.renvivel.vlt.base.Ccs.CcsDbInt;
import org.renvivel.vlt.base.Ccs.CcsErrorReplyEvent;
import org.renvivel.vlt.base.Ccs.CcsException;
import org.renvivel.vlt.base.Ccs.CcsObject;
import org.renvivel.vlt.base.Ccs.CcsReplyEvent;

/**
 * Serves the command HELLO, sends it to itself, sends a command that nothing serves, then writes
 * and reads back an int and a boolean attribute. The first argument is the application name.
 */
public class CcsExample extends CcsCommand {

    /**
     * Counts down on each last reply and error reply.
     */
    private static CountDownLatch answered = new CountDownLatch(2);

    CcsExample(String command, String args) throws CcsException {
	super("", CcsObject.getAppName(), command, args);
    }

    public void replyReceived(CcsReplyEvent ev) {
	System.out.println("reply: " + ev.getBuffer());
	if (ev.isLastReply())
		answered.countDown();
    }

    public void errorReplyReceived(CcsErrorReplyEvent ev) {
	System.out.println("error reply: " + ev.getBuffer());
	answered.countDown();
    }

    public static void main(String[] args) throws Exception {
	CcsObject.setAppName(args.length > 0 ? args[0] : "example");

	// the listener runs on the event-loop thread
	new CcsCommandMonitor("HELLO", ev -> {
		ev.sendReply("working on " + ev.getBuffer(), false);
		ev.sendReply("hello, " + ev.getBuffer(), true);
	});
	new CcsExample("HELLO", "world");
	new CcsExample("NOSUCH", "");
	answered.await();

	// database reads and writes stay on the main thread: they suspend the event loop
	CcsDbInt count = new CcsDbInt(":example:count");
	CcsDbBoolean ready = new CcsDbBoolean(":example:ready");
	count.setValue(42);
	ready.setValue(true);
	System.out.println("count = " + count.getValue() + ", ready = " + ready.getValue());

	CcsObject.shutdown();
    }
}
