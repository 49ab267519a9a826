/*
 * Checks the HMAC helper against a known secret, message and 64-digit lowercase hex digest.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HmacSHA256Test {

	@Test
	public void signaturWieImBeispielDerPusherDokumentation() {
		assertEquals("58df8b0c36d6982b82c3ecf6b4662e34fe8c25bba48f5369f135bf843651c3a4",
				HmacSHA256.getHmacSHA256HexDigest("7ad3773142a6692b25b8", "1234.1234:private-foobar"));
	}
}
