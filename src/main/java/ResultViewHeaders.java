/**
 * Diese Klasse hält die Spaltenüberschriften der Ergebnisansicht.
 * Die ersten fünf liest ArticleReader aus dem Block RESULTVIEWHEADERS
 * der Artikeldatei, die letzten drei setzt FeatureSearch.setArticleHeaders.
 *
 * @see ArticleReader
 * @see FeatureSearch#setArticleHeaders
 */
public class ResultViewHeaders
{
    /**
     * All fields are null until Clear runs. The tests therefore call Clear on each instance before
     * passing it to ArticleList.init, and again before reusing it.
     */
    public String articleNumber;	// Artikelnummer
    public String articleName;		// Artikelbezeichnung (und Teilebezeichnung)
    public String articleEan;		// EAN-Code
    public String articleDelivery;	// Lieferzeit
    public String articlePrice;		// Preis
    public String ppOnWeb;			// PowerParts im Web
    public String ppLocal;			// PowerParts lokal

    /**
     * Setzt alle Überschriften auf den leeren String.
     */
    public void Clear()
    {
        // Every field is reset, including the ones set through setArticleHeaders, so a reused
        // instance keeps no text from an earlier read.
        articleNumber   = "";
        articleName     = "";
        articleEan      = "";
        articleDelivery = "";
        articlePrice    = "";
        ppOnWeb         = "";
        ppLocal         = "";
    }
}
