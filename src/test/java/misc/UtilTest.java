/*
 * Checks that Util.main, given pusherServerActionsO.ini in the working directory naming a contact
 * path, writes server2spielerO.txt into that folder with exactly the expected XML. The ini uses
 * the same format as server.ini, with identical tags around each value and CRLF line ends.
 */
package misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void schreibtServerdateiInDenKontaktpfad() throws Exception {
		File kontakt = tmp.newFolder("kontakt");
		Files.writeString(new File("pusherServerActionsO.ini").toPath(), "<kontaktpfad>" + kontakt
				+ "<kontaktpfad>\r\n<zugzeit>7<zugzeit>\r\n<nameSpielerO>g1<nameSpielerO>\r\n<nameSpielerX>g2<nameSpielerX>\r\n");
		Util.main(null);
		assertEquals("<?xml version='1.0' encoding='utf-8'?><content><freigabe>false</freigabe>\r\n<satzstatus>murks</satzstatus>\r\n"
				+ "<gegnerzug>3</gegnerzug>\r\n<sieger>Buerste</sieger>\r\n</content>",
				Files.readString(new File(kontakt, "server2spielerO.txt").toPath()));
	}
}
