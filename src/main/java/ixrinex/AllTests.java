/*
 * Runs the listed system test classes in one JUnit 4 run; the Suite runner takes them from the
 * SuiteClasses annotation.
 */
package ixrinex;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({SystemtestHappy1.class, Testclassdelay.class, Testclassdelay.class, SystemtestHappy2.class, Timeouttest1s.class})

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for ixrinex");
		return suite;
	}
}
