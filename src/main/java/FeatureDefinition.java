/**
 * Diese Klasse definiert Informationen zu Features.
 * Sie dient der Hashtable featureDefinitions.
 *
 * @see ArticleList#featureDefinitions
 */
class FeatureDefinition
{
    /**
     * Filled from the desc, unit and content attributes of a FEATURES line. An empty or missing
     * attribute arrives as "", except content, which then arrives as "TEXT".
     */
    public String desc;		// Bezeichnung fuer Eigenschaft
    public String unit;		// Einheit
    public String content;	// Inhalt

    /**
     * Konstruktor.
     *
     * @param desc Beschreibung der Eigenschaft.
     * @param unit Einheit der Eigenschaft.
     * @param content Inhaltstyp (Text, Hyperlink, ...).
     */
    public FeatureDefinition(String desc, String unit, String content)
    {
        this.desc     	= desc;
        this.unit  		= unit;
        this.content 	= content;
    }
}
