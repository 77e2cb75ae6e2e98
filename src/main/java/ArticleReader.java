import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Klasse um die Artikel-Definitionen aus dem XML-Stream zu lesen.
 * Am besten erzeugt der Aufrufer eine Instanz dieser Klasse,
 * um daraus erhaltene Hashtables für eigene Filter und Anzeigegruppen zu verwenden.
 *
 */
public class ArticleReader
{
    /**
     * line always holds the current trimmed input line. Every parsing helper reads from it, so
     * each must run before the next getNextToken overwrites it.
     */
    private String line;
    private BufferedReader fileReader;

    /**
     * Diese Methode dient nur zum Testen dieser Klasse.
     *
     * @param args Kommandozeilenargumente
     */
    public static void main(String[] args)
        throws java.lang.Exception
    {
        Hashtable articles = new Hashtable();
        Hashtable featureDefinitions = new Hashtable();
        Hashtable variantDefinitions = new Hashtable();
        HTMLTextDecode.init("file:///X:/cc_old/javasearch/HTML-Chars.txt");
        ResultViewHeaders rvh    = new ResultViewHeaders();

        try
        {
            ArticleReader ar = new ArticleReader();
            ar.getAllArticles(articles,
                              featureDefinitions,
                              variantDefinitions,
                              "file:///X:/cc_old/javasearch/art_file.xml",
                              null,
                              rvh);
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        System.out.println("Ready!");
    }

    /**
     * Kompletter Einlesevorgang der Artikelfile
     *
     * @param articles Hashtable für die Artikel
     * @param featureDefinitions Hashtable für die einzelnen Eigenschaften
     * @param variantDefinitions Hashtable für die Varianten
     * @param fileName Volle URL in variablem Protokollformat,
     *        um die Artikeldefinitionen zu öffnen.
     * @param filter Hashtable über die Artikelnummern, die sich in der kompletten
     *        Artikeldatei befinden.<br>
     *        Aus diesem Grund kann mit diesem Parameter eine Untergruppe von
     *        Artikelnummern selektiert werden.
     * @param rvh Instanz der Klasse ResultviewHeaders.
     * @return Anzahl der ausgelesenen Einträge.
     */
    public int getAllArticles(Hashtable articles,
                              Hashtable featureDefinitions,
                              Hashtable variantDefinitions,
                              String fileName,
                              Hashtable filter,
                              ResultViewHeaders rvh)
        throws IOException, FileNotFoundException
    {
        // The file is read strictly in this order: a FEATURES block, a RESULTVIEWHEADERS block, an
        // ARTICLES block and an optional VARIANTS block. readUntilTag skips any lines before each
        // block. Each element must sit on a single line.
        Article a           = null;
        String attr = "";
        String tagValue;
        VariantDefinition vd;

        openFile(fileName);
        readUntilTag("<FEATURES>");
        getNextToken();

        while (! line.startsWith("</FEATURES>"))
        {
            createFeatureDefinition(featureDefinitions);
            getNextToken();
        }

        readUntilTag("<RESULTVIEWHEADERS>");
        getNextToken();

        while (! line.startsWith("</RESULTVIEWHEADERS>"))
        {
            createHeaderDefinition(rvh);
            getNextToken();
        }

        readUntilTag("<ARTICLES>");
        getNextToken();

        while (! line.startsWith("</ARTICLES>"))
        {
            // The article's tag name serves both as the filter key and as the key in articles.
            tagValue = getTagValue();

            // aktiven Artikel nur aufnehmen, wenn das Filter nicht vorhanden oder der aktuelle Artikel drin ist
            if (filter == null || filter.containsKey(tagValue))
            {
                a = createArticle();
                getNextToken();

                // Inside an article the order is fixed: VARIANT lines first, then feature lines,
                // then price lines, closed by the article's end tag. A VARIANT line after a
                // feature line would be read as a feature.
                while (line.startsWith("<VARIANT"))
                {
                    createArticleVariant(a);
                    getNextToken();
                }

                // Any line that starts with neither "<price " nor "</" is taken as a feature line.
                while (!line.startsWith("<price ") && !line.startsWith("</"))
                {
                    createArticleFeature(a);
                    getNextToken();
                }

                // Every remaining line up to the end tag is taken as a price.
                while (! line.startsWith("</"))
                {
                    createArticlePrice(a);
                    getNextToken();
                }

                // If a tag name occurs twice, only the later article is kept.
                articles.put(tagValue,a);
            }
            else
                // sonst Artikeldefinition überspringen
                readUntilTag("</" + tagValue + ">");

            // In both branches line now holds the article's end tag. This moves on to the next
            // article or to "</ARTICLES>".
            getNextToken();
        }

        // Reads the line right after "</ARTICLES>". The VARIANTS block is read only if this line
        // starts with "<VARIANTS>", so no other line may stand between them. At end of input
        // there is no VARIANTS block.
        getNextToken();

        if (line != null && line.startsWith("<VARIANTS>"))
        {
            getNextToken();

            // Each variant has an opening tag with a desc attribute, one "<entry/>" line per
            // entry, and an end tag named like the opening tag.
            while (! line.startsWith("</VARIANTS>"))
            {
                attr = getAttributeValue("desc");
                tagValue = getTagValue();
                vd = new VariantDefinition(attr);
                getNextToken();

                while (! line.startsWith("</" + tagValue + ">"))
                {
                    vd.entries.addElement(getClosedTagValue());
                    getNextToken();
                }

                variantDefinitions.put(tagValue, vd);
                getNextToken();
            }
        }

        closeFile();

        // Counts every entry in the table passed in, including any it held before the call.
        return articles.size();
    }

    /**
     * Liest eine Artikeldefinition ein.
     *
     * @return Eine Instanz der Klasse vom Typ Article.
     */
    private Article createArticle()
    {
        Article a = new Article();

        a.description = getAttributeValue("na");
        a.articleNumber = getAttributeValue("an");
        a.canBeOrdered = getAttributeValue("co");
        a.deliveryTime = getAttributeValue("de");
        a.ean = getAttributeValue("ean");
        a.powerPartsBranch = getAttributeValue("ppb");
        a.powerPartsFileName = getAttributeValue("ppf");
        a.productGroupFilename = getAttributeValue("fn");
        a.productName = getAttributeValue("pn");
        a.cart = getAttributeValue("cart");

        return a;
    }

    /**
     * Liest eine Eigenschaft aus.
     *
     * @param a Eine Instanz der Klasse vom Typ Article.
     */
    private void createArticleFeature(Article a)
    {
        ArticleFeature af;
        int startPos        = line.indexOf("<");
        int endPos          = line.indexOf(">");
        String featureId    = line.substring(startPos + 1, endPos);

        line = line.substring(endPos + 1);

        int closePos = line.indexOf("</" + featureId + ">");
        String value = line.substring(0, closePos);

        af = new ArticleFeature(featureId, value);
        a.features.addElement(af);
    }

    /**
     * Liest eine Variante auf die Instanz a.
     *
     * @param a Eine Instanz der Klasse vom Typ Article.
     */
    private void createArticleVariant(Article a)
    {
        String variantId;
        variantId = getAttributeValue("id");
        a.variants.addElement(variantId);
    }

    /**
     * Liest einen Preis in eine neue Instanz vom Typ ArticlePrice,
     * die der Instanz a hinzugefügt wird.
     *
     * @param a Eine Instanz der Klasse vom Typ Article.
     */
    private void createArticlePrice(Article a)
    {
        String amount   = getAttributeValue("va");
        String cur      = getAttributeValue("cu");
        String qu       = getAttributeValue("qu");
        String un       = getAttributeValue("un");

        a.prices.addElement(new ArticlePrice(amount, cur, qu, un));
    }

    /**
     * Erstellt eine neue Feature-Definition in der Hashtable featureDefinitions.
     *
     * @param featureDefinitions Referenz auf eine Hashtable
     */
    private void createFeatureDefinition(Hashtable featureDefinitions)
    {
        String tagValue = getTagValue();
        String attr     = getAttributeValue("desc");
        String unit     = getAttributeValue("unit");
        String content  = getAttributeValue("content");

        // An empty or missing content attribute defaults to "TEXT".
        if (content.equals(""))
            content = "TEXT";

        featureDefinitions.put(tagValue, new FeatureDefinition(attr, unit, content));
    }

    /**
     * Trägt eine Kopfzeilendefinition der Zeile line in rvh ein.
     *
     * @param rvh Instanz der Klasse ResultviewHeaders.
     */
    private void createHeaderDefinition(ResultViewHeaders rvh)
    {
        String content  = getAttributeValue("content");
        String desc     = getAttributeValue("desc");

        // Header lines with blank content, or with content other than the five names below
        // (compared ignoring case), change nothing.
        if (content.trim().compareTo("") != 0)
        {
            if (content.equalsIgnoreCase("articlenumber"))
            {
                rvh.articleNumber = desc;
                System.out.println("articlenumber: " + rvh.articleNumber);
            }
            else if (content.equalsIgnoreCase("articlename"))
            {
                // rvh.articleName must not be null here, since compareTo is called on it.
                // articlename is put in front with " / " and partname behind with "/". Example:
                // partname "Part", then articlename "Name", gives "Name / Part".
                if (rvh.articleName.compareTo("") == 0)
                    rvh.articleName = desc;
                else
                    rvh.articleName = desc + " / " + rvh.articleName;

                System.out.println("articlename = " + rvh.articleName);
            }
            else if (content.equalsIgnoreCase("partname"))
            {
                if (rvh.articleName.compareTo("") == 0)
                    rvh.articleName = desc;
                else
                    rvh.articleName = rvh.articleName + "/" + desc;

                System.out.println("partname = " + rvh.articleName);
            }
            else if (content.equalsIgnoreCase("ean"))
                rvh.articleEan = desc;
            else if (content.equalsIgnoreCase("delivery"))
                rvh.articleDelivery = desc;
        }
    }

    /**
     * Liest solange Zeilen, bis <code>line</code> mit Inhalt parameter
     * beginnt.
     *
     * @param par Tag, um die Zeilen einzulesen.
     * @return <code>true</code>, wenn eine passende Zeile gefunden wurde,
     *         sonst <code>false</code>.
     */
    private boolean readUntilTag(String par)
        throws IOException
    {
        // Reads at least one line first, so the current line is never matched itself. At end of
        // input it returns false and line is null.
        do
        {
            if (!getNextToken())
                return false;
        }
        while (!line.startsWith(par));

        return true;
    }

    /**
     * Liest die nächste Zeile aus der Datei in <code>line</code>.
     *
     * @return <code>true</code>, wenn weitere Zeilen vorhanden sind,<br>
     * sonst <code>false</code>.
     */
    private boolean getNextToken()
        throws IOException
    {
        // Trimming lets the startsWith checks match tags whatever their indentation. At end of
        // input line becomes null.
        line            = fileReader.readLine();

        if (line == null)
            return false;
        else
            line = line.trim();

        return true;
    }

    /**
     * Wertet line aus.
     * Liefert den Tag-Namen hinter dem ersten '<' bis zum nächsten
     * Leerzeichen bzw. bis zum letzten '>'.
     *
     * @return Tag-Name
     */
    private String getTagValue()
    {
        // The tag name runs from the first '<' to the first blank after it. If there is no blank
        // before the last '>', it runs to that '>'. Examples: "<A1 na=\"x\">" gives "A1" and
        // "<FEATURES>" gives "FEATURES".
        int start   = line.indexOf("<");
        int blank   = line.indexOf(" ",start);
        int gerade  = line.lastIndexOf(">");
        int ende    = (((blank == -1) || (blank > gerade)) ? gerade : blank) - 1;

        return line.substring(start + 1, ende + 1);
    }

    /**
     * Liefert einen Wert zwischen <code>&lt;</code> und <code>/&gt;</code>
     * der Zeile line zurück.
     *
     * @return String.
     */
    private String getClosedTagValue()
    {
        // Takes the text between the first '<' and the last "/>": "<abc/>" gives "abc".
        int start = line.indexOf("<");
        int end = line.lastIndexOf("/>");

        return line.substring(start + 1, end);
    }

    /**
     * Liefert den Wert der Subkomponente par der Zeile line zurück.
     * Als Trennzeichen für den Wert der Subkomponente dienen Anführungszeichen.
     *
     * @param par Name der Subkomponente
     * @return Wert der Subkomponente, oder leerer String, wenn sie fehlt oder leer ist.
     */
    private String getAttributeValue(String par)
    {
        // This is a plain text search over the whole line, and the first occurrence of name="
        // after a blank wins, so "an" does not match inside "ean". valueStart skips the name, the
        // '=' and the opening quote. Example: for "<p va=\"12.50\">" and "va", start is 3,
        // valueStart is 7, valueEnd (the closing quote) is 12, and the result is "12.50".
        int start = line.indexOf(" " + par + "=\"") + 1;

        if (start == 0)
            return "";

        int valueStart = start + par.length() + 2;
        int valueEnd = line.indexOf("\"", valueStart);

        // Both an empty value and a missing attribute give "", so callers never receive null.
        if (valueStart == valueEnd)
            return "";
        else
            return line.substring(valueStart,valueEnd);
    }

    /**
     * Das Artikelfile soll eingelesen werden.
     *
     * @param fileName URL des Artikelfiles
     */
    private void openFile(String fileName)
        throws FileNotFoundException
    {
        try
        {
            // fileName must be a full URL with a scheme such as file: or http:, or the URL
            // constructor fails. Any failure here is printed and passed on as
            // FileNotFoundException, so no read follows.
            URL url         = new URL(fileName);
            InputStream is  = url.openStream();
            InputStreamReader isr = new InputStreamReader(is);

            fileReader = new BufferedReader(isr);
        }
        catch (Exception e)
        {
            System.out.println(e);
            throw new FileNotFoundException(e.toString());
        }
    }

    /**
     * Wird aufgerufen, wenn das Einlesen abgeschlossen ist.
     */
    private void closeFile()
        throws IOException
    {
        fileReader.close();
    }
}
