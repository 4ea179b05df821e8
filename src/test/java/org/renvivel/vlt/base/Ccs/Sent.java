package org.renvivel.vlt.base.Ccs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A command sent to this very process. What comes back is queued as "reply buffer", "last
 * buffer" or "error buffer"; the queue is static, since replies may come before the constructor
 * returns.
 */
class Sent extends CcsCommand {

    static final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    Sent(String command, String args) throws CcsException {
	super("", CcsObject.getAppName(), command, args);
    }

    public void replyReceived(CcsReplyEvent ev) {
	answers.add((ev.isLastReply() ? "last " : "reply ") + ev.getBuffer());
    }

    public void errorReplyReceived(CcsErrorReplyEvent ev) {
	answers.add("error " + ev.getBuffer());
    }

    /**
     * The next answer, or null after five seconds.
     */
    static String next() throws InterruptedException {
	return answers.poll(5, TimeUnit.SECONDS);
    }
}
