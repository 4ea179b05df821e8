package org.renvivel.vlt.base.Ccs;

import java.util.Enumeration;

/**
 *
 * The class <code>CcsEventLoop</code> creates a single thread where all
 * notifications are delivered asynchronously.
 * 
 * @see org.renvivel.vlt.base.Ccs.CcsMonitorTable
 */

class CcsEventLoop extends Thread {

    /**
     * Creates the event loop thread as a daemon thread.
     */

    private CcsEventLoop() {
	// allow closing independently
	setDaemon(true);
    }


    /**
     * Gets the singleton instance
     * @return The instance
     */


    public static CcsEventLoop getInstance() {
	// Created on first use. All callers then share this one thread object.
	if (eventLoop == null) {
		eventLoop = new CcsEventLoop();
	}
	return eventLoop;
    }


    private CcsMonitorTable monitors = new CcsMonitorTable();
    /**
     * Read once when run starts, so setMonitorQ only has an effect before the thread is started.
     */
    private boolean monitorQ = false;


    /**
     * Adds a new monitor to the table
     *
     */

    public synchronized void addMonitor(CcsMessageKey key,
		CcsEventMonitor monitor) {

	monitors.addMonitor(key, monitor);
	CcsDebug.println(5, "CcsEventLoop: added 1 element to table; size = "
		+ monitors.size());
    }


    /**
     * Removes the monitor from the table
     *
     */


    public synchronized void removeMonitor(CcsMessageKey key,
		CcsEventMonitor monitor) {
	monitors.removeMonitor(key, monitor);
    }



    /**
     * Removes all monitors from the message
     * queueing system
     *
     */

    public synchronized void removeAllMonitors() {
	Enumeration keys = monitors.keys();
	while (keys.hasMoreElements()) {
		CcsMessageKey k = (CcsMessageKey)keys.nextElement();
		monitors.clear(k);
		monitors.remove(k);
	}
    }


    /**
     * Blocks in msgRecvMsg. A null message ends the loop and the thread, while errors are logged
     * and receiving continues.
     */
    private void runMsgRecv() {
	while (true) {
		try {
			Object m1 = CcsJni.msgRecvMsg();
			if (m1 == null)
				break;
			CcsMessageEvent m = (CcsMessageEvent)m1;
			CcsDebug.println(5, "CcsEventLoop: ---------> Recvd msg: "
				+ m);
			monitors.notifyMsgRecvd(m);
		}

		catch (CcsException e) {
		CcsDebug.println(5, "CcsEventLoop: Error: " + e);
		}
	}
    }


    private void runMonitorQueue() {
	while (true) {
		try {
			// Re-armed before every receive, with a timeout of 0.
			CcsJni.msgMonitorQueue(true, 0);
			Object m1 = CcsJni.msgRecvMsg();
			if (m1 == null)
				break;
			final CcsMessageEvent m = (CcsMessageEvent)m1;
			CcsDebug.println(5, "CcsEventLoop: ---------> Recvd msg: "
				+ m);
			monitors.notifyMsgRecvd(m);
		}

		catch (CcsException e) {
		// Matched by exact message text. Only this interruption ends the loop, and any other error
		// is logged at level 10 while receiving continues.
		if (e.toString().equals("org.renvivel.vlt.base.Ccs.CcsException: select() interrupted by ccsExit"))
			break;
		CcsDebug.println(10, "CcsEventLoop: Error: " + e);
		}
	}
    }


    /**
     * Runs one of the two receive loops. The thread ends when that loop returns.
     */
    public void run() {
	CcsDebug.println(5, "CcsEventLoop: monitorQ = " + monitorQ);
	if (monitorQ)
		runMonitorQueue();
	else
		runMsgRecv();
    }


    /**
     * Sets monitor mode
     *
     */

    public void setMonitorQ(boolean b) {
	monitorQ = b;
    }


    private static CcsEventLoop eventLoop = null;
}
