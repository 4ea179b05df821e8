package org.renvivel.vlt.base.Ccs;

import java.util.EventListener;

/**
 * The base listener interface for receiving controlSystem message
 * events. The command, reply and error reply listeners extend it.
 *
 * @see		org.renvivel.vlt.base.Ccs.CcsCommandEvent
 * @see		org.renvivel.vlt.base.Ccs.CcsCommandMonitor
 */


public interface CcsMessageListener extends EventListener {
}
