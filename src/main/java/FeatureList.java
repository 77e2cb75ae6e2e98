import java.util.Hashtable;
import java.util.Vector;

/**
 * Diese Klasse bietet eine komfortable Zugriffsmöglichkeit
 * auf die Eigenschaften (Features).
 * <p>
 * Dazu muß sie initialisiert werden (initByCategory).
 * Diese Klasse nutzt dann nicht die Hashtable featureDefinitions.
 * <p>
 * Bei jeder Suche wird in der Objektvariablen lastSearchCriteria zwischengespeichert.
 *
 * @see FeatureList#lastSearchCriteria
 * @see FeatureList#initByCategory
 * @see FeatureList#makeSubSelection
 */
public class FeatureList
{
    /**
     * Merken der Features über Java-Collection-Typ Vector.
     */
	private Vector features;
	/**
	 * Historie der Suche (Zurückblättern).
	 */
	private Vector searchHistory;
	/**
	 * Zwischenspeicher der letzten Such-Parameter.
	 */
	String lastSearchCriteria;

	/**
     * Konstruktor.
     */
    public FeatureList()
    {
		// features holds Feature objects. searchHistory holds the criteria strings recorded by
		// makeSubSelection, oldest first.
		features      = new Vector(20, 10);
		searchHistory = new Vector(20, 10);
    }

    /**
     * Liest alle Eigenschaften aus der übergebenen Datei ein und
     * setzt die Suchhistorie zurück.
     *
     * @param fileName Die Datei mit allen Artikeln und Eigenschaften.
     * @param articleIds Hashtable, in die die gelesenen Artikelnummern eingetragen
     *        werden; darf <code>null</code> sein.
     * @return die Anzahl der gefundenen Eigenschaften
     */
    public int initByCategory( String fileName ,Hashtable articleIds )
    {
        int retour = 0;
        FeatureReader fr = new FeatureReader();

        // Alle Features aus der Datei einlesen.
        try
        {
            // Reading replaces the contents of features. On failure the exception is printed and 0
            // is returned.
            retour = fr.getAllFeatures(features, fileName, articleIds);
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        // Die Historie wird initialisiert.
        searchHistory.removeAllElements();

        return retour;
    }

    /**
     * Liefert die Namen aller Eigenschaften.
     *
     * @return Vector von String mit den Namen aller Eigenschaften.
     */
    public Vector getAllFeatures()
    {
        Vector v = new Vector(features.size());

    	for (int i = 0; i < features.size(); i++)
    		v.addElement(((Feature)features.elementAt(i)).name);

    	return v;
    }

    /**
     * Liefert alle Werte einer Eigenschaft, die für diese Artikelgruppe
     * verfügbar sind.
     *
     * @param featureName Name der Eigenschaft
     * @return alle verfügbaren Werte der Eigenschaft
     */
    public Vector getFeatureValues( String featureName )
    {
    	Feature fe = null;
    	Vector v = new Vector(10, 5);

    	for (int i = 0; i < features.size(); i++)
    	{
    		// Names are compared exactly. Several features can share a name when categories
    		// overlap, so the values of all of them are collected, possibly with repeats.
    		if (featureName.equals(((Feature)features.elementAt(i)).name))
    		{
    			// diese Id = diese Eigenschaft ...
    			fe = (Feature) features.elementAt(i);

    			for (int j = 0; j < fe.values.size(); j++)
    			{
    				// diesen Wert dann in Ergebnismenge ...
    				v.addElement(((FeatureValue)fe.values.elementAt(j)).name);
    			}
    		}
    	}

    	return v;
    }

    /**
     * Liefert alle Artikelnummern, die innerhalb der Artikelgruppe mit einer
     * bestimmten Eigenschaft versehen sind.
     *
     * @param featureName Name der Eigenschaft.
     * @param valueName Wert der Eigenschaft.
     * @return Liste mit allen Artikelnummern, die in der aktuellen Sub-Selection
	 *         gefunden wurden.
     */
    public Vector getArticles(String featureName, String valueName)
    {
    	Feature	fe = null;
    	FeatureValue fv	= null;
    	Vector v = new Vector( 10 , 10);
    	int i ,j ,k;

    	for (i = 0; i < features.size(); i++)
    	{
    		// Article numbers from every matching feature and value are collected, so a number can
    		// appear more than once.
    		if ( featureName.equals(((Feature)features.elementAt(i)).name) )
    		{
    			// diese Id (Eigenschaft) gefunden ...
    			fe = (Feature) features.elementAt(i);

    			for (j = 0; j < fe.values.size(); j++)
    			{
    				// diesen Wert der Eigenschaft ...
    				if ( valueName.equals(((FeatureValue)fe.values.elementAt(j)).name))
    				{
    					fv = (FeatureValue) fe.values.elementAt(j);

    					for (k = 0; k < fv.articles.size(); k++)
	    					v.addElement(fv.articles.elementAt(k));
    				}
    			}
    		}
    	}

    	// Parameter der letzten Suche merken.
    	lastSearchCriteria = featureName + " = " + valueName;

    	// The criteria, for example "Color = red", were stored even if nothing matched.
    	// makeSubSelection later appends them to the history.
    	return v;
    }

    /**
     * Diese Methode macht eine Subselektierung aus den bisherigen
     * Eigenschaften oder Articlenumbers
     *
     * @param vec Trefferliste von Artikelnummern
     */
    public void makeSubSelection(Vector vec)
    {
        // Prunes features in place. Article numbers not in vec are removed first, then values left
        // without articles, then features left without values. Only initByCategory restores the
        // full list. The history entry added is whatever the last getArticles call stored, or null
        // if there was none.
        Hashtable ht	= null;

        int i = 0;

        // Ausgangslage: Wir starten mit einem Vector mit Article-Numbers und müssen ein Hashtable bilden,
        // da Hashtables wesentlich schneller findet als Vectors.

        ht = new Hashtable(1000);

        // Only the keys matter. vec must hold Strings that equal the stored article numbers.
        for (i = 0; i < vec.size(); i++ )
            ht.put(vec.elementAt(i),"");

        // Wir gehen alle Eigenschaften (mit Inhalt, d.h. Werten) durch ...

        for (i = 0; i < features.size(); i++)
        {
            // Wir holen ein Element für die weitere Arbeit.
            Feature f = (Feature) features.elementAt(i);

            for (int j = 0; j < f.values.size(); j++)
            {
                // Und ein weiteres Element für die weitere Arbeit.
                FeatureValue fv = (FeatureValue) f.values.elementAt(j);

                for (int k = 0; k < fv.articles.size(); k++)
                {
                    // Wenn der momentane Artikel nicht in der Hashtable steht,
                    // fliegt er raus.
        			if ( !ht.containsKey( fv.articles.elementAt(k)) )
                    {
        				// Raus damit.
                        fv.articles.removeElementAt(k);
                        // After removeElementAt the later elements shift down one place, so k is
                        // stepped back to test the element that moved into slot k.
                        k--;
        			}
        		}

                // Wenn sich jetzt rausgestellt hat, daß keine Artikel mehr am Feature-Wert hängt,
                // so brauchen wir den doch nicht mehr, oder?
        		if (fv.articles.size() == 0)
                {
        			f.values.removeElementAt(j);
        			// Same shift as above, applied to the values of the feature.
        			j--;
        		}
        	}

            // Und wenn sich jetzt rausgestellt hat, daß keine Feature-Werte mehr am Feature hängen,
            // so brauchen wir das Feature doch auch nicht, oder?
        	if (f.values.size() == 0)
            {
        		features.removeElementAt(i);
        		// Same shift again, applied to the feature list.
        		i--;
        	}
        }

        // diese Übernahme wird in der Historie gespeichert
        searchHistory.addElement(lastSearchCriteria);
    }

    /**
     * Als String aller Suchkriterien zurückliefern.
     *
     * @return Liste aller Suchkriterien, durch einen Strichpunkt
     *         getrennt.
     */
    public String getSearchHistoryString()
    {
    	StringBuffer sb = new StringBuffer();

    	for (int i = 0; i < searchHistory.size(); i++)
    	{
    		// Example: entries "a = 1" and "b = 2" give "a = 1; b = 2". An empty history gives "".
    		if (i != 0)
    			sb.append("; ");

    		sb.append((String)searchHistory.elementAt(i));
    	}

    	return sb.toString();
    }

    /**
     * Liefert den Vector mit den Historie-Einträgen.
     *
     * @return Vector mit der Referenz auf die Historie-Einträge
     */
    public Vector getHistoryEntries()
    {
    	// Returns the internal vector itself, so changes made by the caller change the history.
    	return searchHistory;
    }
}
