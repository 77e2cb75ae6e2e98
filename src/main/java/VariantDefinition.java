/*
 * Holds one variant's name and its entries in the order they are added, in a Vector that grows ten
 * slots at a time.
 */
import java.util.Vector;

/**
 * Diese Klasse definiert eine Variante aus dem Block VARIANTS der Artikeldatei.
 * Sie dient der Hashtable variantDefinitions.
 *
 * @see ArticleList#variantDefinitions
 */
class VariantDefinition
{
    /**
     * Bezeichnung der Variante (Attribut desc).
     */
    public String name;
    /**
     * Einträge der Variante (String).
     */
    public Vector entries = new Vector(10, 10);

    /**
     * Konstruktor.
     *
     * @param name Bezeichnung der Variante.
     */
    public VariantDefinition(String name)
    {
        this.name = name;
    }
}
