package org.renvivel.vlt.base.Ccs;

/**
 * interface/prototype for class that wants to get a reply
 */



public interface CcsReplyListener extends CcsMessageListener {
        /**
         * A CcsException thrown here removes this listener from the dispatching monitor.
         */
        public void replyReceived(CcsReplyEvent repEvent) throws CcsException;
}
