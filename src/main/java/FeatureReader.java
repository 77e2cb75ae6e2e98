import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Klasse um die Eigenschaften und deren Zugehörigkeit zu den Artikelnummern
 * aus dem XML-Stream zu lesen.
 *
 * @see ArticleReader
 */
public class FeatureReader
{
    // Klassenweit Reader
    private BufferedReader fileReader;

    // Klassenweit Zeile/Line
    private String line;

    /**
     * These are indexes into features and into the current feature's values. createValue and
     * createArticle write through them, so each must advance exactly at its end tag.
     */
    private int	actualValue   = 0;
    private int actualFeature = 0;

    /**
     * Diese Methode dient nur zum Testen dieser Klasse.
     *
     * @param args Kommandozeilenargumente
     */
    public static void main( String[] args )
    throws java.lang.Exception
    {
        FeatureReader fr = new FeatureReader();
        Vector features = new Vector(10,5);

        HTMLTextDecode.init("file:///X:/cc_old/javasearch/HTML-Chars.txt");

        fr.getAllFeatures(features,"file:///X:/cc_old/javasearch/sm.txt", new Hashtable(20000) );
    }

    /**
     * Diese Methode erzeugt eine Liste der Features und lädt vorab
     * alle relevanten Features UND zusätzlich die passenden Articlenumbers
     * ins Feature. Werden mehrere Kategorien zu einem Suchbegriff gefunden,
     * so gibt es daher leider Überlappungen, bei denen die Artikelnummern-
     * listen bei gleichen Eigenschaften redundant sind.
     *
     * Nach dem Aufruf dieser Methode sind alle gelesenen Artikel in der
     * Hashtable articleIds eingetragen, sofern sie nicht <code>null</code> ist.
     *
     * @param features Liste mit allen Eigenschaftswerten des Filters
     * @param fileName Die Datei mit allen Artikeln und Eigenschaften
     * @param articleIds Hashtable, in die die gelesenen Artikelnummern
     *        eingetragen werden; darf <code>null</code> sein.
     *
     * @return Anzahl der gefundenen Features oder -1, wenn Feature-File
     *         nicht vorhanden.
     */
    public int getAllFeatures( Vector features, String fileName, Hashtable articleIds )
    throws IOException, FileNotFoundException
    {
        // Expected layout, one element per line: a feature tag, then a line with <unit>...</unit>.
        // Each value follows as a value tag, one "<number/>" line per article, and an end tag. The
        // feature's own end tag comes last.
        features.removeAllElements();
        actualFeature = 0;

        // Testen, ob Datei vorhanden ist
        try
        {
            openFile(fileName);
        }
        catch (FileNotFoundException fnfe)
        {
            // Wenn nicht, dann bitte melden, daß die Datei fehlt.
            actualFeature = -1;
            return -1;
        }

        // Each pass reads the opening line of a feature. The loop ends at end of input.
        while (getNextToken())
        {
            createFeature(features);
            getNextToken();

            while (!isEndTag())
            {
                createValue(features);
                getNextToken();

                while (!isEndTag())
                {
                    // A number listed under several values is stored only once, because articleIds
                    // is keyed by number.
                    String articlenr = createArticle(features);

                    // nun auf articleIds die Nummer setzen
                    if (articleIds != null)
                        articleIds.put( articlenr , "" );

                    getNextToken();
                }

                getEndValue();
                getNextToken();
            }

            // Every feature read is counted, so the result equals the number of features added.
            getEndFeature();
        }

        closeFile();

        return actualFeature;
    }

    private void createFeature(Vector features)
    throws IOException
    {
        // Value indexes restart at 0 for each new feature.
        actualValue = 0;

        String feat = HTMLTextDecode.decode( getTagValue() );
        getNextToken();
        String unit = HTMLTextDecode.decode( getUnitName() );

        // Example: feature "Length" with unit "mm" gives "Length [mm]". An empty unit leaves the
        // name as it is.
        if (unit.length() > 0)
            features.addElement(new Feature(feat + " [" + unit + "]"));
        else
            features.addElement(new Feature(feat + unit));
    }

    private void createValue(Vector features)
    {
        ( (Feature) features.elementAt(actualFeature)).values
                .addElement( new FeatureValue( HTMLTextDecode.decode(getTagValue()) ) );
    }

    private String createArticle(Vector features)
    {
        String articleNumber = getArticleValue();
        ((FeatureValue)((Feature) features.elementAt(actualFeature)).values.elementAt(actualValue)).articles.addElement(articleNumber);
        return articleNumber;
    }

    private void getEndFeature()
    {
        actualFeature++ ;
    }

    private void getEndValue()
    {
        actualValue++;
    }

    /**
     * Wertet die ensprechende Zeile aus.
     *
     * @return Tag-Value der Zeile
     */
    private String getTagValue()
    {
        // Drops the first and the last character: "<Color>" gives "Color". Any attributes would
        // stay in the result.
        return line.substring(1,line.length() - 1);
    }

    /**
     * Wertet die ensprechende Zeile aus.
     *
     * @return Artikelnummer
     */
    private String getArticleValue()
    {
        // Example: "<12345/>" gives "12345". The line must end in "/>".
        return line.substring(line.indexOf("<") + 1,line.length() - 2);
    }

    /**
     * Wertet die ensprechende Zeile aus.
     *
     * @return Unit-Name innerhalb dieser Zeile
     */
    private String getUnitName()
    {
        // 6 is the length of "<unit>". For "<unit>mm</unit>", anf is 6, ende is 8, and the result
        // is "mm".
        int anf 	= line.indexOf("<unit>") +6;
        int ende 	= line.indexOf("</unit>");

        return line.substring( anf , ende );
     }

     /**
      * Entscheidet, ob die aktuelle Zeile mit einem Endtag beginnt.
      *
      * @return Informationen über das Vorliegen eines Endtags (true = &lt</....&gt)
      */
     private boolean isEndTag()
     {
         if ( line.startsWith("</") )
             return true;
         else
             return false;
    }

    /**
     * Liest die nächste Zeile aus der Datei, wenn es noch weitere gibt.
     *
     * @return <code>false</code>, wenn keine Zeilen mehr vorhanden, sonst <code>true</code>
     */
    private boolean getNextToken()
        throws IOException
    {
        line = fileReader.readLine();

        if (line == null)
            return false;

        line = line.trim();

        return true;
   }

    /**
     * Das XML-Feature-File soll eingelesen werden.
     *
     * @param fileName URL des XML-Feature-Files
     */
    private void openFile(String fileName)
        throws FileNotFoundException
     {
        try
        {
            URL myURL 			= new URL(fileName);
            InputStream ins 	= myURL.openStream();
            InputStreamReader isr = new InputStreamReader( ins );
            fileReader = new BufferedReader(isr);
        }
        catch (Exception e)
        {
            // Auch eine URL, die sich nicht öffnen läßt, gilt als fehlende Datei.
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
