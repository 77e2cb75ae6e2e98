/*
 * Holds one value of a feature together with a Vector, growing ten slots at a time, of the article
 * numbers that carry it.
 */
import java.util.Vector;

/**
 * Klasse zum Merken eines Wertes einer Eigenschaft (Feature)
 * und der Artikel, die diesen Wert haben.
 *
 * @see Feature
 */
class FeatureValue
{
    /**
     * Name des Wertes.
     */
    public String name;
    /**
     * Artikelnummern (String) mit diesem Wert.
     */
    public Vector articles = new Vector(10, 10);

    /**
     * Konstruktor.
     *
     * @param name Name des Wertes.
     */
    public FeatureValue(String name)
    {
        this.name = name;
    }
}
