/**
 * Diese Klasse definiert einen Preis auf einen Artikel.
 */
public class ArticlePrice
{
    /**
     * Preis.
     */
    public String amount;
    /**
     * Währung.
     */
    public String currency;
    /**
     * Menge für diesen Preis.
     */
    public String quantity;
    /**
     * Einheit für diesen Preis.
     */
    public String packagingUnit;

    /**
     * Konstruktor.
     * Er weißt die Übergebenen Parameter den Objektvariablen zu.
     *
     * @param amount Preisbetrag
     * @param currency Währungsangabe
     * @param quantity Menge
     * @param packagingUnit Einheit
     */
    public ArticlePrice(String amount, String currency, String quantity, String packagingUnit)
    {
        // All four values are kept as raw attribute text, without numeric parsing. The reader
        // passes an empty string, not null, for a missing or empty attribute.
        this.amount         = amount;
        this.currency       = currency;
        this.quantity       = quantity;
        this.packagingUnit  = packagingUnit;
    }
}
