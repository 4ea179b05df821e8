package org.renvivel.vlt.base.Ccs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * The class <code>CcsDebug</code> sets the controlSystem debug level.
 * <code>println</code> outputs the Java controlSystem
 * debugging messages only when the message level does not exceed
 * the current debug level.
 *
 */

public class CcsDebug
{
    /**
     * Defaults to 0, so only messages of level 0 or below print until setLevel is called.
     */
    private static int theLevel;


    /**
     * Private class constructor - this class is never instantiated
     */
    private CcsDebug() {}


    /**
     * Prints the debug message
     *
     * @param myLevel	The debugging level
     * @param s	The message to print
     */

    public static void println(int myLevel, String s) {

	final Date date = new Date();
	// "SSS000" prints the milliseconds followed by three literal zeros, for example
	// "12:00:00.123000".
	final DateFormat df = new SimpleDateFormat(
	  "yyyy-MM-dd  HH:mm:ss.SSS000 ");

	// A message prints when its level is at most the current level. For example, level 5 prints at
	// debug level 5 or 10.
	if (myLevel <= theLevel)
		System.out.println(df.format(date) + s);
    }


    /**
     * Sets the debug level
     *
     * @param i	The debug level to set
     */

    public static void setLevel(int i)
    {
	theLevel = i;
    }
}
