import java.util.Vector;

/**
 * Klasse zum Merken einer isolierten Suchvariable (Feature)
 * und deren Referenzen (Artikel).
 */
class Feature
{
    /**
     * Name der Eigenschaft.
     */
    public String name;
    /**
     * Werte der Eigenschaft (FeatureValue).
     */
    public Vector values = new Vector(10, 10);

    /**
     * Konstruktor <br>
     * Als Standardwert werden 10 Elemente für <code>values</code>
     * vorgegeben.
     *
     * @param name Name des Features.
     */
    public Feature(String name)
    {
        // name may carry a unit suffix such as " [mm]". values holds FeatureValue objects.
        this.name = name;
    }
 }
