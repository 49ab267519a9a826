/*
 * Computes the HMAC-SHA256 of data, keyed with secret, both encoded as UTF-8, and returns 64
 * lowercase hex digits. Any failure becomes an unchecked IllegalStateException.
 */
package util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatur fuer private Kanaele: HMAC-SHA256 der Daten mit dem App-Secret, in Hex (Kleinbuchstaben).
 */
public class HmacSHA256 {

	public static String getHmacSHA256HexDigest(String secret, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
				// For a byte, %02x prints the unsigned value, so each byte gives exactly two
				// digits; for example, -1 gives ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
