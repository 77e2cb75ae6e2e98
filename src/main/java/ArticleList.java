import java.util.Hashtable;
import java.util.Vector;

/**
 * Diese Klasse bietet eine komfortable Zugriffsmöglichkeit auf die Artikel.
 * Dazu muß sie initialisiert werden (init).
 *
 */
public class ArticleList
{
    /**
     * Eine Hash-Tabelle, die die Artikel voneinander getrennt speichert.
     */
    Hashtable articles;
    /**
     * Eine Hashtable zu den Merkmalen, die in der Variablen Eigenschaften eines Artikels (article.features) stecken
     */
    Hashtable featureDefinitions;
    /**
     * Eine Hashtable mit weiteren Textinformationen und zugehörigen Kurzbezeichnungen, die als Element
     * in einem Artikel gespeichert werden.
     */
    Hashtable variantDefinitions;

    /**
     * Konstruktor.
     */
    public ArticleList()
    {
        // The three tables are filled only by init. articles is keyed by the article's tag name in
        // the file, which need not equal its an attribute, and every getter below looks up by that
        // key. The numbers are initial capacities, not limits.
        this.articles = new Hashtable(20000);
        this.featureDefinitions = new Hashtable(2000);
        this.variantDefinitions = new Hashtable(2000);
    }

    /**
     * Initialisiert die Artikel.
     *
     * @param filter Hashtable über die Artikelnummern, die sich in der kompletten
     *        Artikeldatei befinden.<br>
     *        Aus diesem Grund kann mit diesem Parameter eine Untergruppe von
     *        Artikelnummern selektiert werden.<br>
     *        Hat diese Hashtable den Wert <code>null</code>,<br>
     *        wird das Filtern übersprungen.
     * @param fileName Volle URL in variablem Protokollformat,
     *        um die Artikeldefinitionen zu öffnen.
     * @param rvh Instanz der Klasse ResultViewHeaders, in deren Objektvariablen
     *        Kopfzeileninfos über den Artikel eingetragen werden.
     * @return Anzahl der ermittelten Einträge.
     */
    public int init(Hashtable filter, String fileName, ResultViewHeaders rvh)
    {
        int retour          = 0;
        ArticleReader ar    = new ArticleReader();

        try
        {
            // A null filter keeps every article. Otherwise only articles whose tag names are keys
            // of filter are read.
            retour = ar.getAllArticles(this.articles,
                                       this.featureDefinitions,
                                       this.variantDefinitions,
                                       fileName,
                                       filter,
                                       rvh);
        }
        catch (Exception e)
        {
            // On any failure the exception is printed and 0 is returned. Anything put into the
            // tables before the failure stays there.
            System.out.println(e);
        }

        // This is the size of the articles table after reading, so it also counts entries left by
        // an earlier init on this instance.
        return retour;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer das Artikelobjekt als String, dessen Elemente
     * durch Doppelpunkte getrennt werden.
     *
     * @param articleNumber Artikelnummer.
     * @return String mit dem dazugehörigen Artikelobjekt.
     *		   Die Elemente im String sind dann mit Doppelpunkten getrennt.
     */
    public String getArticle(String articleNumber)
    {
        // For a key not in the table, get returns null and the next line throws
        // NullPointerException. The same holds for every getter below.
        Article a = (Article) this.articles.get(articleNumber);

        return a.toHTMLOutput();
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>description</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>description</code> des dazugehörigen Artikelobjektes.
     */
    public String getDescription(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.description;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>articleNumber</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>articleNumber</code> des dazugehörigen Artikelobjektes.
     */
    public String getArticleNumber(String articleNumber)
    {
        // Returns the an attribute, which can differ from the key used for the lookup.
        Article a = (Article) this.articles.get(articleNumber);

        return a.articleNumber;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>canBeOrdered</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>canBeOrdered</code> des dazugehörigen Artikelobjektes.
     */
    public String getCanBeOrdered(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.canBeOrdered;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>ean</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>ean</code> des dazugehörigen Artikelobjektes.
     */
    public String getEAN(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.ean;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>deliveryTime</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>deliveryTime</code> des dazugehörigen Artikelobjektes.
     */
    public String getDeliveryTime(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.deliveryTime;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>cart</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>cart</code> des dazugehörigen Artikelobjektes.
     */
    public String getCart(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.cart;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>powerPartsBranch</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>powerPartsBranch</code> des dazugehörigen Artikelobjektes.
     */
    public String getPPBranch(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.powerPartsBranch;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>powerPartsFileName</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>powerPartsFileName</code> des dazugehörigen Artikelobjektes.
     */
    public String getPPFilename(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.powerPartsFileName;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den Objektwert von <code>productName</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>productName</code> des dazugehörigen Artikelobjektes.
     */
    public String getProductName(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);

        return a.productName;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer den
     * Objektwert von <code>productGroupFilename</code>.
     *
     * @param articleNumber Artikelnummer.
     * @return Objektwert von <code>productGroupFilename</code>
     *		   des dazugehörigen Artikelobjektes.
     */
    public String getProductGroupFilename(String articleNumber)
    {
        Article a = (Article) this.articles.get(articleNumber);
        return a.productGroupFilename;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Preisbeträge.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit den Preisbeträgen des dazugehörigen Artikels.
     */
    public Vector getPriceAmounts(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        // The four price getters return parallel vectors. Index i in amounts, currencies,
        // quantities and packaging units describes the same ArticlePrice, in file order.
        Vector v    = new Vector(2,2);

        // An article without price lines yields an empty vector.
        for (int i=0; i < a.prices.size(); i++)
            v.addElement(((ArticlePrice) a.prices.elementAt(i)).amount);

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer alle
     * Währungen des dazugehörigen Artikelobjektes.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit den Währungen des dazugehörigen Artikels.
     */
    public Vector getPriceCurrencies(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(2,2);

        for (int i=0; i < a.prices.size(); i++)
            v.addElement(((ArticlePrice) a.prices.elementAt(i)).currency);

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Mengenangaben für die Preise.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Mengenangaben des dazugehörigen Artikels.
     */
    public Vector getPriceQuantities(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(2,2);

        for (int i=0; i < a.prices.size(); i++)
            v.addElement(((ArticlePrice) a.prices.elementAt(i)).quantity);

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Maßeinheiten der Artikel.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit den Maßeinheiten des dazugehörigen Artikels.
     */
    public Vector getPricePackagingUnits(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(2,2);

        for (int i=0; i < a.prices.size(); i++)
            v.addElement(((ArticlePrice) a.prices.elementAt(i)).packagingUnit);

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Feature-Values.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Feature-Values des dazugehörigen Artikels.
     */
    public Vector getFeatureValues(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        // The feature getters walk a.features in the same order, so index i matches across values,
        // descriptions, units and contents.
        Vector v    = new Vector(5, 5);

        for (int i=0; i < a.features.size(); i++)
            v.addElement(((ArticleFeature) a.features.elementAt(i)).value);

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Feature-Descriptions.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Feature-Descriptions des dazugehörigen Artikels.
     */
    public Vector getFeatureDescriptions(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(5, 5);

        for (int i=0; i < a.features.size(); i++)
        {
            String featureId = ((ArticleFeature) a.features.elementAt(i)).featureId;
            // Every feature id an article uses must have a definition from the FEATURES block.
            // Otherwise get returns null and the field access throws.
            v.addElement(((FeatureDefinition) this.featureDefinitions.get(featureId)).desc);
        }

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Feature-Einheiten.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Feature-Einheiten des dazugehörigen Artikels.
     */
    public Vector getFeatureUnits(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(5, 5);

        for (int i=0; i < a.features.size(); i++)
        {
            String featureId = ((ArticleFeature) a.features.elementAt(i)).featureId;
            v.addElement(((FeatureDefinition) this.featureDefinitions.get(featureId)).unit);
        }

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Feature-Contents.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Feature-Contents des dazugehörigen Artikels.
     */
    public Vector getFeatureContents(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(5, 5);

        for (int i=0; i < a.features.size(); i++)
        {
            String featureId = ((ArticleFeature) a.features.elementAt(i)).featureId;
            v.addElement(((FeatureDefinition) this.featureDefinitions.get(featureId)).content);
        }

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Varianten-Namen.
     *
     * @param articleNumber Artikelnummer.
     * @return Vector mit Varianten-Namen des dazugehörigen Artikels.
     */
    public Vector getVariantNames(String articleNumber)
    {
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(2, 2);

        for (int i=0; i < a.variants.size(); i++)
        {
            // Variants are stored as id strings and resolved here through variantDefinitions. That
            // table is filled from the optional VARIANTS block that follows the articles.
            String variantId = (String) a.variants.elementAt(i);
            v.addElement(((VariantDefinition) this.variantDefinitions.get(variantId)).name);
        }

        return v;
    }

    /**
     * Liefert zu der übergebenen Artikelnummer die Ergebnismenge
     * der Varianten-Einträge.
     *
     * @param index Objektnummer der Variante.
     * @param articleNumber Artikelnummer.
     * @return Vector mit Varianten-Einträge des dazugehörigen Artikels.
     */
    public Vector getVariantEntries(int index, String articleNumber)
    {
        // index must lie between 0 and the article's variant count minus 1, in the order of
        // getVariantNames. Otherwise elementAt throws ArrayIndexOutOfBoundsException.
        Article a   = (Article) this.articles.get(articleNumber);
        Vector v    = new Vector(10, 10);
        String variantId = (String) a.variants.elementAt(index);
        VariantDefinition vd = (VariantDefinition) this.variantDefinitions.get(variantId);

        // The entries are copied into a new vector, so changing the result leaves the definition
        // unchanged.
        for (int i=0; i < vd.entries.size(); i++)
            v.addElement(vd.entries.elementAt(i));

        return v;
    }
}
