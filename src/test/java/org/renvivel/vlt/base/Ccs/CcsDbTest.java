/*
 * Writes attributes through the CcsDb classes and reads them back, checking how names select an
 * environment, how typed values travel as text, and which failures throw.
 */
package org.renvivel.vlt.base.Ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Database attributes as text and as typed values.
 */
public class CcsDbTest {

    @Test
    public void attributesAreKeptPerEnvironment() throws Exception {
	new CcsDbString(":name").setValue("near");
	new CcsDbString("@far:name").setValue("far");
	assertEquals("near", new CcsDbString(":name").getValue());
	assertEquals("near", new CcsDbString("@test::name").getValue());
	assertEquals("far", new CcsDbString("@far:name").getValue());
    }

    @Test
    public void typedValuesAreWrittenAsTextAndParsedBack() throws Exception {
	CcsDbInt i = new CcsDbInt(":int");
	i.setValue(-42);
	assertEquals(-42, i.getValue());
	CcsDbShort s = new CcsDbShort(":short");
	s.setValue((short) -7);
	assertEquals(-7, s.getValue());
	CcsDbLong l = new CcsDbLong(":long");
	l.setValue(5000000000L);
	assertEquals(5000000000L, l.getValue());
	CcsDbFloat f = new CcsDbFloat(":float");
	f.setValue(1.5f);
	assertEquals(1.5f, f.getValue(), 0);
	CcsDbDouble d = new CcsDbDouble(":double");
	d.setValue(2.25);
	assertEquals(2.25, d.getValue(), 0);
	CcsDbBoolean b = new CcsDbBoolean(":bool");
	b.setValue(true);
	// A true boolean is stored as the text "1", seen here through a string reader on the same
	// name.
	assertEquals("1", new CcsDbString(":bool").getValue());
	assertEquals(true, b.getValue());
	b.setValue(false);
	assertEquals(false, b.getValue());
    }

    @Test
    public void failedReadsAndWritesThrowAndTypedReadsRefuseText() throws Exception {
	try {
		// Reading a name that was never written throws rather than returning a default.
		new CcsDbString(":never").getValue();
		fail();
	} catch (CcsException e) {
	}
	try {
		new CcsDbString("").setValue("lost");
		fail();
	} catch (CcsException e) {
	}
	new CcsDbString(":text").setValue("abc");
	try {
		// A typed read of non-numeric text fails with NumberFormatException, not CcsException.
		new CcsDbDouble(":text").getValue();
		fail();
	} catch (NumberFormatException e) {
	}
    }
}
