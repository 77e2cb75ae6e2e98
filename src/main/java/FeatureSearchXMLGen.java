/*
 * Builds the two XML documents by hand in a StringBuffer, reading everything through a
 * FeatureSearch's getters. The result view writes the header texts, the history and one article
 * per hit, and it calls setResult to move the FeatureSearch's current result from hit to hit, so
 * the last hit stays selected afterwards. The detail view reads only the article that is already
 * selected. Prices, features and variants come as parallel Vectors read at the same index. Every
 * text goes through element, which escapes it and turns null into an empty element.
 */
import java.util.Vector;

/**
 * Erzeugt die XML-Dokumente der Ergebnisansicht und der Detailansicht
 * aus einer FeatureSearch-Instanz. XSLTransformer macht daraus mit
 * product.xsl HTML.
 *
 * @see FeatureSearch#getXMLResultView
 * @see FeatureSearch#getXMLDetailView
 */
public class FeatureSearchXMLGen
{
    /**
     * Liefert die Ergebnisansicht: Spaltenüberschriften, Suchhistorie
     * und eine Zeile je Treffer.
     *
     * @param fs FeatureSearch-Instanz mit den Treffern.
     * @param numberOfResults Anzahl der Treffer.
     * @return XML-Dokument als String.
     */
    public static String getXMLResultView(FeatureSearch fs, int numberOfResults)
    {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<resultview>\n<headers>");

        element(sb, "articlename", fs.getHeaderArticleName());
        element(sb, "articlenumber", fs.getHeaderArticleNumber());
        element(sb, "ean", fs.getHeaderArticleEan());
        element(sb, "delivery", fs.getHeaderArticleDelivery());
        element(sb, "price", fs.getHeaderArticlePrice());
        element(sb, "pponweb", fs.getHeaderppOnWeb());
        element(sb, "pplocal", fs.getHeaderppLocal());
        sb.append("</headers>\n<history>");
        element(sb, "name", fs.getHistoryLinkName());

        // History entries must be Strings, or the cast below throws ClassCastException.
        Vector history = fs.getHistoryEntries();

        for (int i = 0; i < history.size(); i++)
            element(sb, "entry", (String) history.elementAt(i));

        sb.append("</history>\n");

        // Each pass calls setResult(i) before reading. With numberOfResults 2 the loop ends with
        // result 1 selected, so a caller that then wants another hit's detail must select it
        // again.
        for (int i = 0; i < numberOfResults; i++)
        {
            fs.setResult(i);
            sb.append("<article>");
            element(sb, "description", fs.getDescription());
            element(sb, "number", fs.getArticleNumber());
            element(sb, "ean", fs.getEAN());
            element(sb, "delivery", fs.getDeliveryTime());
            prices(sb, fs);
            element(sb, "ppbranch", fs.getPPBranch());
            element(sb, "ppfilename", fs.getPPFilename());
            sb.append("</article>\n");
        }

        return sb.append("</resultview>\n").toString();
    }

    /**
     * Liefert die Detailansicht des aktuellen Artikels (setResult).
     *
     * @param fs FeatureSearch-Instanz mit dem aktuellen Artikel.
     * @return XML-Dokument als String.
     */
    public static String getXMLDetailView(FeatureSearch fs)
    {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<detailview>\n<article>");

        element(sb, "description", fs.getDescription());
        element(sb, "number", fs.getArticleNumber());
        element(sb, "ean", fs.getEAN());
        element(sb, "delivery", fs.getDeliveryTime());
        element(sb, "productname", fs.getProductName());
        element(sb, "productgroupfilename", fs.getProductGroupFilename());
        element(sb, "canbeordered", fs.getCanBeOrdered());
        element(sb, "cart", fs.getCart());
        element(sb, "ppbranch", fs.getPPBranch());
        element(sb, "ppfilename", fs.getPPFilename());
        prices(sb, fs);

        Vector descs    = fs.getFeatureDescriptions();
        Vector values   = fs.getFeatureValues();
        Vector units    = fs.getFeatureUnits();
        Vector contents = fs.getFeatureContents();

        // values sets the count, and descs, units and contents are read at the same index. Each of
        // them must therefore hold at least as many String elements, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.size(); i++)
        {
            sb.append("\n<feature>");
            element(sb, "description", (String) descs.elementAt(i));
            element(sb, "value", (String) values.elementAt(i));
            element(sb, "unit", (String) units.elementAt(i));
            element(sb, "content", (String) contents.elementAt(i));
            sb.append("</feature>");
        }

        Vector names = fs.getVariantNames();

        for (int i = 0; i < names.size(); i++)
        {
            sb.append("\n<variant>");
            element(sb, "name", (String) names.elementAt(i));

            // Entries are fetched by the variant's position in names, so index i must match the
            // order that getVariantNames returned.
            Vector entries = fs.getVariantEntries(i);

            for (int j = 0; j < entries.size(); j++)
                element(sb, "entry", (String) entries.elementAt(j));

            sb.append("</variant>");
        }

        return sb.append("\n</article>\n</detailview>\n").toString();
    }

    /**
     * Hängt alle Preise des aktuellen Artikels an.
     */
    private static void prices(StringBuffer sb, FeatureSearch fs)
    {
        Vector amounts    = fs.getPriceAmounts();
        Vector currencies = fs.getPriceCurrencies();
        Vector quantities = fs.getPriceQuantities();
        Vector units      = fs.getPricePackagingUnits();

        // amounts decides how many price elements appear. The other three Vectors are read at the
        // same index and must be at least as long.
        for (int i = 0; i < amounts.size(); i++)
        {
            sb.append("<price>");
            element(sb, "amount", (String) amounts.elementAt(i));
            element(sb, "currency", (String) currencies.elementAt(i));
            element(sb, "quantity", (String) quantities.elementAt(i));
            element(sb, "unit", (String) units.elementAt(i));
            sb.append("</price>");
        }
    }

    /**
     * Hängt ein Element mit dem maskierten Text an; null gilt als leerer Text.
     */
    private static void element(StringBuffer sb, String tag, String text)
    {
        sb.append('<').append(tag).append('>');

        // Only &, < and > are replaced, which is enough for element text. For example, element(sb,
        // "price", "<Price>") appends <price>&lt;Price&gt;</price>, and A&B becomes A&amp;B.
        if (text != null)
        {
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);

                if (c == '&')
                    sb.append("&amp;");
                else if (c == '<')
                    sb.append("&lt;");
                else if (c == '>')
                    sb.append("&gt;");
                else
                    sb.append(c);
            }
        }

        sb.append("</").append(tag).append('>');
    }
}
