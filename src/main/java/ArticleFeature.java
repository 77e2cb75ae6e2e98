/**
 * Diese Klasse definiert eine Eigenschaft (Feature) bei einem Artikel.
 */
public class ArticleFeature
{
    /**
     * Id der Eigenschaft.
     */
    public String featureId;
    /**
     * Wert der Eigenschaft.
     */
    public String value;

    /**
     * Konstruktor.
     * Er weißt die Übergebenen Parameter den Objektvariablen zu.
     *
     * @param featureId Id der Eigenschaft.
     * @param value Wert der Eigenschaft.
     */
    public ArticleFeature(String featureId, String value)
    {
        // featureId is the key into the featureDefinitions table. value is the text that stood
        // between the opening and the closing feature tag.
        this.featureId = featureId;
        this.value = value;
    }
}
