/*
 * Turns HTML character codes back into characters, using a single static Hashtable that every
 * caller in the JVM shares. init reads the table from a URL and swaps it in as a whole. decode
 * looks up each span from an & to the next semicolon. Before any init the table is empty, so
 * decode returns text unchanged.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Diese Klasse ersetzt HTML-Zeichencodes (z.B. <code>&amp;uuml;</code>)
 * durch die entsprechenden Zeichen.
 * <p>
 * Die Tabelle der Codes wird mit init gelesen: eine Zeile je Code,
 * der Code und dahinter, durch ein Leerzeichen getrennt, die dezimale
 * Unicode-Nummer des Zeichens, z.B. <code>&amp;uuml; 252</code>.
 */
public class HTMLTextDecode
{
    /**
     * Tabelle Code (String) -&gt; Zeichen (String).
     */
    private static Hashtable codes = new Hashtable();

    /**
     * Liest die Tabelle der HTML-Zeichencodes ein.
     *
     * @param fileName Volle URL der Tabelle.
     * @return Anzahl der gelesenen Codes.
     */
    public static int init(String fileName)
        throws IOException
    {
        Hashtable table = new Hashtable(200);
        BufferedReader br = new BufferedReader(new InputStreamReader(new URL(fileName).openStream()));
        String line;

        try
        {
            while ((line = br.readLine()) != null)
            {
                line = line.trim();
                // After trim, blank is -1 for empty lines and for lines without a space, and those
                // lines are skipped. The key keeps its & and its semicolon, matching the span that
                // decode looks up.
                int blank = line.indexOf(' ');

                // Leere Zeilen werden übersprungen.
                if (blank > 0)
                    table.put(line.substring(0, blank),
                              String.valueOf((char) Integer.parseInt(line.substring(blank + 1).trim())));
            }
        }
        finally
        {
            br.close();
        }

        // The new table replaces the old one only after the whole file has been read. A read error
        // or a non-numeric number throws before this point and leaves the old table in use.
        codes = table;
        return table.size();
    }

    /**
     * Ersetzt jeden Code der Tabelle im Text durch sein Zeichen.
     *
     * @param text Text mit HTML-Zeichencodes.
     * @return Der dekodierte Text; Text ohne Codes bleibt unverändert.
     */
    public static String decode(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        int pos = 0;
        int amp;

        while ((amp = text.indexOf('&', pos)) != -1)
        {
            int semi = text.indexOf(';', amp);

            if (semi == -1)
                break;

            String c = (String) codes.get(text.substring(amp, semi + 1));
            sb.append(text.substring(pos, amp));

            // Unbekannte Codes bleiben stehen.
            if (c != null)
            {
                sb.append(c);
                // pos jumps past the semicolon, so replaced text is never scanned again. For
                // "&amp;uuml;" the &amp; yields &, no further & follows, and the result is
                // "&uuml;". An unknown code moves on by only one character.
                pos = semi + 1;
            }
            else
            {
                sb.append('&');
                pos = amp + 1;
            }
        }

        sb.append(text.substring(pos));
        return sb.toString();
    }
}
