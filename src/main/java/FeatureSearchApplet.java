/*
 * Exposes the feature search to page scripts as an applet, and every public method forwards to a
 * single FeatureSearch. That instance is created only in initHTMLCodes, using the applet's code
 * base URL, so initHTMLCodes must be the first call from the page; any other call before it throws
 * NullPointerException. After that, pages follow FeatureSearch's own order:
 * initFeaturesByCategory, then initSearch, search, setResult and the detail getters. Unlike the
 * servlet, the applet keeps one search state for its whole lifetime and never uses
 * createNewSearchInstance.
 */
import java.applet.Applet;
import java.util.Vector;

/*****************************************************************************

DESCRIPTION
Die Schnittstelle zum Zugriff auf das feature-basierte Such-Applet von außen.
Alle Aufrufe werden an eine FeatureSearch-Instanz weitergereicht, die in
initHTMLCodes mit der Codebase des Applets angelegt wird.

*****************************************************************************/

public class FeatureSearchApplet extends Applet {
  /**
   * Null until initHTMLCodes runs; every other method dereferences it.
   */
  private FeatureSearch features;

/*************************************
 * applet init, nothing to do here
 *************************************/

  public void init(){
	}

/************************************************************************************************
 * Reading codeBase and html codes
 ************************************************************************************************/
  public void initHTMLCodes(){
	// The applet's code base becomes the prefix for every data file, such as html-chars.txt and
	// articles.idx, read by the search.
	String location = getCodeBase().toString();
	writeLog("--> Actual Codebase:" + location);
	// Each call creates a fresh FeatureSearch and discards any previously loaded features,
	// articles and selection.
	features = new FeatureSearch(location);
    features.initHTMLCodes();
  }

/************************************************************************************************
 * init list of features in features-table list
 ************************************************************************************************/  
  public int initFeaturesByCategory(String category){
    // Returns the feature count, or -1 when the category name is null or contains a ".." segment.
    return features.initFeaturesByCategory(category);
  }

/************************************************************************************************
 * query fuer word-list im Applet
 ************************************************************************************************/  
  public java.util.Vector getAllFeatures(){
    return features.getAllFeatures();
  }
  /**
   * Exposed under a different name from the no-argument getFeatureValues below: this one lists the
   * values of a named feature, while the other returns the chosen article's feature values.
   */
  public java.util.Vector getFeatureValuesOfPA(String findFeature){
    return features.getFeatureValues(findFeature);
  }
/************************************************************************************************
 * Init search data strcutures
 ************************************************************************************************/
  public boolean initSearch(){
    // Returns false when no articles were read; it should follow initFeaturesByCategory so the
    // collected article ids are used.
    return features.initSearch();
  }
/************************************************************************************************
 * Vorgang: -> getSearchResult
 * return search result without initializing the search interface!
 ************************************************************************************************/
  public int search(String findFeature, String value){
    // Returns the number of matching articles, or 0 when no category is loaded.
    return features.search(findFeature, value);
  }
/************************************************************************************************
 * query fuer Ergebniszeilen im Applet
 ************************************************************************************************/  
  public java.lang.String getResultLine(int position){
    // position must be below numberOfResults().
    return features.getResultLine(position);
  }

/************************************************************************************************
 * Reset search parameter for new search
 ************************************************************************************************/
  public void resetSearch(){
    features.resetSearch();
  }

/************************************************************************************************
 * query fuer history im Applet
 ************************************************************************************************/  
  public java.lang.String getSearchHistory(){
    return features.getSearchHistory();
  }

/************************************************************************************************
 * set actual result (select detail view for an article in the result list)
 ************************************************************************************************/  
	public void setResult(int searchIndex){
		// The boolean saying whether a selection existed is dropped here, so callers cannot tell a
		// successful selection from a call made before any search.
		features.setResult(searchIndex);
	}

/************************************************************************************************
 * query fuer Description im Applet
 ************************************************************************************************/  
  public java.lang.String getDescription(){
    // This and the following getters describe the article chosen by setResult.
    return features.getDescription();
  }

/************************************************************************************************
 * get number of search results
 ************************************************************************************************/
  public int numberOfResults(){
    return features.numberOfResults();
  }

/************************************************************************************************
 * get other attributes
 ************************************************************************************************/
  public java.lang.String getArticleNumber(){
    return features.getArticleNumber();
  }
  public java.lang.String getCanBeOrdered(){
    return features.getCanBeOrdered();
  }
  public java.lang.String getEAN(){
    return features.getEAN();
  }
  public java.lang.String getDeliveryTime(){
    return features.getDeliveryTime();
  }
  public java.lang.String getCart(){
    return features.getCart();
  }
  public java.lang.String getPPBranch(){
    return features.getPPBranch();
  }
  public java.lang.String getPPFilename(){
    return features.getPPFilename();
  }

  public java.lang.String getProductGroupFilename(){
    return features.getProductGroupFilename();
  }

  public java.lang.String getProductName(){
    return features.getProductName();
  }

  public Vector getPriceAmounts(){
    return features.getPriceAmounts();
  }
  public Vector getPriceCurrencies(){
    return features.getPriceCurrencies();
  }
  public Vector getPriceQuantities(){
    return features.getPriceQuantities();
  }
  public Vector getPricePackagingUnits(){
    return features.getPricePackagingUnits();
  }
  public Vector getFeatureValues(){
    return features.getFeatureValues();
  }
  public Vector getFeatureDescriptions(){
    return features.getFeatureDescriptions();
  }
  public Vector getFeatureUnits(){
    return features.getFeatureUnits();
  }
  /**
   * Returns null when the XSL transform fails.
   */
  public String getXMLResultView(){
    return features.getXMLResultView();
  }
  public String getXMLDetailView(){
    return features.getXMLDetailView();
  }
  public Vector getVariantNames(){
    return features.getVariantNames();
  }
  public Vector getVariantEntries(int nr){
    return features.getVariantEntries(nr);
  }

/************************************************************************************************
 * print log message
 ************************************************************************************************/ 
  public static void writeLog(String log){
    // Writes to standard output, which for an applet is usually the browser's console.
    System.out.println(log);
  }

/************************************************************************************************
 * set header for the result view
 ************************************************************************************************/
  public void setArticleHeaders(String artikelpreis, String ppOnWeb, String lpp){
		// Changes the result view headers used by getXMLResultView.
		features.setArticleHeaders(artikelpreis, ppOnWeb, lpp);
  }

/************************************************************************************************
 * set link for the history
 ************************************************************************************************/
  public void setHistoryLinkName(String name){
		features.setHistoryLinkName(name);
  }

  public Vector getHistoryEntries(){
  // Requires a loaded category.
  return features.getHistoryEntries();
  }

}
