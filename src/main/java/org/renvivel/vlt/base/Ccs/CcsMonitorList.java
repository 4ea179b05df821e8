package org.renvivel.vlt.base.Ccs;

import java.util.Vector;

/**
 *
 * The class <code>CcsMonitorList</code> extends Vector.
 *
 * @see	org.renvivel.vlt.base.Ccs.CcsMonitorTable
 */

class CcsMonitorList extends Vector {


    void notifyMsgRecvd(CcsMessageEvent me) {
	CcsDebug.println(5, "CcsMonitorList:: MessageReceived");

	Vector v;

	// Locks the list itself, as Vector's own methods do, so no add or remove can interleave with
	// the copy.
	synchronized (this) {
		// copy the monitors under the lock, so that
		// dispatching runs on a stable snapshot
		v = (CcsMonitorList)clone();
	}

	// Every monitor in the copy receives the event, including one removed after the copy was
	// taken.
	for (int i = 0; i < v.size(); i++) {
		CcsDebug.println(5, "CcsMonitorList: delivering to listener #" + i);
		((CcsEventMonitor)v.elementAt(i)).msgDispatch(me);
	}
    }

}
