import java.util.Vector;

/**
 * Holds one article as read from the article file. prices holds ArticlePrice objects, features
 * holds ArticleFeature objects and variants holds plain variant id strings. ArticleList casts the
 * elements to exactly these types.
 */
public class Article
{
    /**
     * Produktbezeichnung.
     */
    public String description;
    /**
     * Artikelnummer.
     */
    public String articleNumber;
    /**
     * Bestellbar (auf Lager).
     */
    public String canBeOrdered;
    /**
     * EAN-Code.
     */
    public String ean;
    /**
     * PowerParts-Branch.
     */
    public String powerPartsBranch;
    /**
     * PowerParts-Dateiname.
     */
    public String powerPartsFileName;
    /**
     * Lieferzeit des Artikels.
     */
    public String deliveryTime;
    /**
     * Produktname.
     */
    public String productName;
    /**
     * Dateiname der Produktgruppe.
     */
    public String productGroupFilename;
    /**
     * Informationen, ob Artikel in den Warenkorb express
     * oder über Bestellnummer gelegt werden darf.
     */
    public String cart;
    /**
     * Preise des Artikels.
     */
    public Vector prices = new Vector(1, 1);
    /**
     * Vector mit Eigenschaften (Features) des Artikels.
     */
    public Vector features = new Vector(10, 5);
    /**
     * Varianten innerhalb des Artikels.
     */
    public Vector variants = new Vector(1, 1);

    /**
     * Trägt den Inhalt des Objektes in einen String ein und
     * verknüpft die einzelnen Werte bis auf die Eigenschaften
     * mit einem Doppelpunkt.
     *
     * @return String mit Text über einen Artikel.
     */
    public String toHTMLOutput()
    {
        // Only these six fields are joined. Delivery time, product name, group file name and cart
        // are left out. Example: "Bolt : A1 : 1 : 400 : b : f".
        String s = this.description
            + " : "
            + this.articleNumber
            + " : "
            + this.canBeOrdered
            + " : "
            + this.ean
            + " : "
            + this.powerPartsBranch
            + " : "
            + this.powerPartsFileName;

        // Each feature value follows " ; ", so two features "red" and "10" add " ; red ; 10" to
        // the end.
        for (int i = 0; i < this.features.size(); i++)
        {
            ArticleFeature af = (ArticleFeature) this.features.elementAt(i);
            s += " ; " + af.value;
        }

        return s;
    }
}
