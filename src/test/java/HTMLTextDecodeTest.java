/*
 * Checks that decode replaces only the codes in the table, each just once, and leaves unknown
 * codes and a lone & as they are.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class HTMLTextDecodeTest
{
    @Test
    public void decodesTableCodesOnlyAndOnce() throws Exception
    {
        assertEquals(17, HTMLTextDecode.init(new File("src/main/webapp").toURI() + "html-chars.txt"));
        assertEquals("gr\u00fcn", HTMLTextDecode.decode("gr&uuml;n"));
        assertEquals("\u00c4 < \u00df", HTMLTextDecode.decode("&Auml; &lt; &szlig;"));
        assertEquals("plain text", HTMLTextDecode.decode("plain text"));
        // &amp; becomes &, and the rest is not scanned again.
        assertEquals("&uuml;", HTMLTextDecode.decode("&amp;uuml;"));
        assertEquals("a &nosuch; b & c", HTMLTextDecode.decode("a &nosuch; b & c"));
    }
}
