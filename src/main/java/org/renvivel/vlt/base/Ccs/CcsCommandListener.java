package org.renvivel.vlt.base.Ccs;

/**
 * The listener interface for receiving command events
 * (notification of clientCommand received flow). The class that is
 * interested in processing a command event implements this
 * interface (and all the methods it contains). An object
 * implementing this interface is registered with a command monitor
 * using the command monitors addCommandListener method
 * (see <code>CcsCommandMonitor::addCommandListener()</code>).
 *
 * @see		   org.renvivel.vlt.base.Ccs.CcsCommandMonitor
 */


public interface CcsCommandListener extends CcsMessageListener {

    /**
     *
     * The callback on command received.
     * The app receiving the CcsCommandEvent may use it to reply.
     *
     * @param ev	The command event triggering the callback call
     *
     * @throws org.renvivel.vlt.base.Ccs.CcsException	The exception
     */

    public void cmdReceived(CcsCommandEvent ev) throws CcsException;
}
