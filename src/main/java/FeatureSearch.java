/*
 * Runs one search session over a catalogue: a feature list loaded per category, an article list,
 * and the current selection of matching article ids plus the one picked for the detail view. The
 * expected order is initHTMLCodes, then initFeaturesByCategory, then initSearch, then repeated
 * search calls, then setResult, and finally the detail getters or XML views.
 * initFeaturesByCategory collects the article ids to read while articles are not yet loaded, and
 * initSearch consumes that collection. All detail getters look up actualArticleId in the article
 * list, and every file name is resolved by prefixing codeBase. createNewSearchInstance makes
 * per-user copies that share the article list and the header object but keep their own feature and
 * selection state.
 */
import java.util.Hashtable;
import java.util.Vector;

public class FeatureSearch{

  private FeatureList features;
  private ArticleList articles;
  private boolean isSubSelectMode;
  /**
   * Holds the article id strings returned by the last search, in the order getArticles gave them;
   * the positions in this Vector are the indexes that getResultLine and setResult take. It is null
   * before the first search and after resetSearch.
   */
  private java.util.Vector selectArticles; // Vector mit allen selektierten Artikeln

  private String featureFileName = null;
  /**
   * Built only while articlesInit is false. It is handed to the feature loader so it can collect
   * ids, then passed to ArticleList.init, then set back to null.
   */
  private Hashtable articlesToFind;
  private String codeBase;

  /**
   * Set only by setResult; every article getter below passes it to the article list, and it stays
   * null until a result is chosen.
   */
  private String actualArticleId;

  /**
   * The same object is shared by reference with every instance from createNewSearchInstance, so
   * setArticleHeaders on any one of them changes the headers all of them read.
   */
  private ResultViewHeaders resultViewHeader;

  private String historyLinkName;

  /**
   * Decides whether initFeaturesByCategory builds an articlesToFind table (false) or passes null
   * (true).
   */
  private boolean articlesInit;
  private boolean htmlCodesInit;
  private boolean featuresInit;

/*************************************
 * constructor
 *************************************/
  public FeatureSearch(String codeBase){
    this.codeBase = codeBase;
    this.resultViewHeader = new ResultViewHeaders();
    this.resultViewHeader.Clear();
  }

/****************************************************
 * Create FeatureSearch instance - instance shares the
 * article list and headers, the search state is reset
 ****************************************************/
  public FeatureSearch createNewSearchInstance(){
    FeatureSearch newInstance = new FeatureSearch(codeBase);
    newInstance.articles = this.articles;
    newInstance.features = null;
    newInstance.isSubSelectMode = false;
    newInstance.selectArticles = null;
    newInstance.featureFileName = null;
    newInstance.articlesToFind = null;
    newInstance.actualArticleId = null;
    // These flags are set as if the HTML codes and articles were already loaded, whatever this
    // instance's own flags are. As a result, the copy's initFeaturesByCategory never builds an
    // articlesToFind table.
    newInstance.htmlCodesInit = true;
    newInstance.articlesInit  = true;
    newInstance.featuresInit  = false;
    // Replaces the header object the constructor just created, so that all instances read and
    // write one header set.
    newInstance.resultViewHeader = this.resultViewHeader;

    return newInstance;
  }

/************************************************************************************************
 * Reading html codes 
 ************************************************************************************************/
  public void initHTMLCodes(){
    // All three flags are cleared first and only htmlCodesInit is restored here, on success. After
    // this call articlesInit is false, so the next initFeaturesByCategory collects article ids.
    this.featuresInit = false;
    this.htmlCodesInit = false;
    this.articlesInit = false;
    try{
		writeLog("Before init html-codes!");
    	// The return value is the number of codes read from html-chars.txt under the code base; it
    	// is only logged.
    	int codes = HTMLTextDecode.init(makeAbsoluteFilename("html-chars.txt"));
    	FeatureSearch.writeLog("Read HTML codes: # " + String.valueOf(codes));

		this.htmlCodesInit = true;
    }catch(Exception e){
      	// A failure is only logged, and htmlCodesInit stays false; nothing is rethrown to the
      	// caller.
      	writeLog(e.toString());
    }
  }

/************************************************************************************************
 * init list of features in features-table list
 ************************************************************************************************/

  public int initFeaturesByCategory(String category){
    // intialisieren der Features
    this.features = new FeatureList();
    // The old feature list is replaced before validation, so a rejected category still leaves an
    // empty list behind and returns -1, which the servlet checks for. The name must pass
    // isRelativeToCodeBase before it is used as a path.
    if(category == null || !isRelativeToCodeBase(category)){
      FeatureSearch.writeLog("Invalid category: " + category);
      return -1;
    }
    // Remembered so that resetSearch can reload the same category.
    this.featureFileName = category;

    if(this.articlesInit == false){
      // articles not loaded yet: collect the article ids that have to be read
      this.articlesToFind = new Hashtable(20000);
    }else
      this.articlesToFind = null;

    // articlesToFind is null when articles are already loaded. The returned count is passed
    // straight back to the caller.
    int featureCount = this.features.initByCategory(makeAbsoluteFilename(category), articlesToFind);
    FeatureSearch.writeLog("Features read: # " + String.valueOf(featureCount));
	if(articlesToFind == null)
		FeatureSearch.writeLog("Articles to find list not needed.");
	else
    	FeatureSearch.writeLog("Articles to find list created: # " + String.valueOf(articlesToFind.size()));

    this.featuresInit = true;
    return featureCount;
  }

/************************************************************************************************
 * query fuer word-list im Applet
 ************************************************************************************************/

  public Vector getAllFeatures(){
    // Unlike getFeatureValues, this assumes initFeaturesByCategory has already run; with features
    // null it throws NullPointerException.
    return this.features.getAllFeatures();
  }

  /**
   * Looks up the values of one named feature; the no-argument overload further down returns the
   * chosen article's feature values instead.
   */
  public Vector getFeatureValues(String findFeature){
    if(features != null)
      return features.getFeatureValues(findFeature);
    else
      return null; // Wenn keine features geladen sind, dann waere es sinnlos, ein feature zu suchen.
  }

/************************************************************************************************
 * Vorgang: -> getSearchResult
 * return search result without initializing the search interface!
 ************************************************************************************************/
 public int search(String findFeature, String value){
    if(features != null){
      // Fetches the ids of articles whose findFeature equals value and passes that set back to the
      // feature list through makeSubSelection. A result of 0 is what the servlet uses as its cue
      // to reload the category and retry.
      this.selectArticles = features.getArticles(findFeature, value);
      // selektiere diese artikel
      features.makeSubSelection(this.selectArticles);
      // setze den Flag, dass wir uns im Sub-Select Mode befinden
      this.isSubSelectMode = true;
      // liefere die Anzahl der gefundenen Artikel
      return this.selectArticles.size();
    }else
      return 0;
  }

/************************************************************************************************
 * gib eine Ergebniszeile zurueck
 ************************************************************************************************/
  public String getResultLine(int position){
    // Requires a prior search and 0 <= position < numberOfResults(); the stored id is looked up in
    // the article list.
    return this.articles.getArticle((String)this.selectArticles.elementAt(position));
  }

/************************************************************************************************
 * Init search data strcutures
 ************************************************************************************************/
  public boolean initSearch(){
    // Replaces the article list; instances copied earlier by createNewSearchInstance keep their
    // reference to the previous list.
    this.articles = new ArticleList();
    // resete den Flag, dass wir uns im Sub-Select Mode befinden
    this.isSubSelectMode = false;
    // Passes the id table gathered by initFeaturesByCategory (or null if none was built) together
    // with the shared header object, which the article list can fill.
    int articleCount = this.articles.init(articlesToFind,makeAbsoluteFilename("articles.idx"), resultViewHeader);
    // The id table is used once and then dropped.
    this.articlesToFind = null;
    FeatureSearch.writeLog("Read Articles: # " + String.valueOf(articleCount));
    // Zero articles read counts as failure and leaves articlesInit false.
    if(articleCount == 0){
      this.articlesInit = false;
      return false;
    }else{
      this.articlesInit = true;
      return true;
    }
  }

/************************************************************************************************
 * Reset search parameter for new search
 ************************************************************************************************/
  public void resetSearch(){
    // Does nothing until a category has been loaded at least once; otherwise it reloads that
    // category from scratch and clears the selection.
    if(this.featureFileName != null){
      this.initFeaturesByCategory(this.featureFileName);
      // vorherige Auswahl loeschen
      this.selectArticles = null;
      this.isSubSelectMode = false;
    }
  }

/************************************************************************************************
 * query fuer history im Applet
 ************************************************************************************************/

  public java.lang.String getSearchHistory(){
    // Requires a loaded feature list.
    return this.features.getSearchHistoryString();
  }

/************************************************************************************************
 * set actual result (select detail view for an article in the result list)
 ************************************************************************************************/

	public boolean setResult(int searchIndex){
		if(selectArticles != null){
			// searchIndex must lie in 0..numberOfResults()-1, because Vector.elementAt throws
			// ArrayIndexOutOfBoundsException otherwise. It returns false only when no search has
			// run yet.
			actualArticleId = (String)selectArticles.elementAt(searchIndex);
			return true;
		}else{
			return false;
		}
	}

/************************************************************************************************
 * get number of search results
 ************************************************************************************************/

  public int numberOfResults(){
    // Returns 0 both before the first search and after resetSearch.
    if(selectArticles == null)
      return 0;
    else
      return selectArticles.size();
  }

/************************************************************************************************
 * query fuer Description im Applet
 ************************************************************************************************/

  public java.lang.String getDescription(){
    // This and every getter below read the article chosen by setResult; before that they look up a
    // null id.
    return articles.getDescription(actualArticleId);
  }

/************************************************************************************************
 * get other attributes
 ************************************************************************************************/

  public java.lang.String getArticleNumber(){
    return articles.getArticleNumber(actualArticleId);
  }

  public java.lang.String getCanBeOrdered(){
    return articles.getCanBeOrdered(actualArticleId);
  }
  public java.lang.String getEAN(){
    return articles.getEAN(actualArticleId);
  }
  public java.lang.String getDeliveryTime(){
    return articles.getDeliveryTime(actualArticleId);
  }
  public java.lang.String getCart(){
    return articles.getCart(actualArticleId);
  }
  public java.lang.String getPPBranch(){
    return articles.getPPBranch(actualArticleId);
  }
  public java.lang.String getPPFilename(){
    return articles.getPPFilename(actualArticleId);
  }

  public java.lang.String getProductGroupFilename(){
    return articles.getProductGroupFilename(actualArticleId);
  }

  public java.lang.String getProductName(){
    return articles.getProductName(actualArticleId);
  }

  public java.lang.String getHistoryLinkName(){
    return historyLinkName;
  }

  public Vector getPriceAmounts(){
    return articles.getPriceAmounts(actualArticleId);
  }
  public Vector getPriceCurrencies(){
    return articles.getPriceCurrencies(actualArticleId);
  }
  public Vector getPriceQuantities(){
    return articles.getPriceQuantities(actualArticleId);
  }
  public Vector getPricePackagingUnits(){
    return articles.getPricePackagingUnits(actualArticleId);
  }
  public Vector getFeatureValues(){
    return articles.getFeatureValues(actualArticleId);
  }
  public Vector getFeatureDescriptions(){
    return articles.getFeatureDescriptions(actualArticleId);
  }
  public Vector getFeatureUnits(){
    return articles.getFeatureUnits(actualArticleId);
  }
  public Vector getFeatureContents(){
    return articles.getFeatureContents(actualArticleId);
  }
  public Vector getVariantNames(){
    return articles.getVariantNames(actualArticleId);
  }
  public Vector getVariantEntries(int nr){
    // The variant number comes first, then the article id.
    return articles.getVariantEntries(nr, actualArticleId);
  }

  public String getXMLDetailView(){
  	// Builds XML from this instance's own getters and transforms it with product.xsl from the code
  	// base. Any transform exception is logged and the method returns null.
  	String xml = FeatureSearchXMLGen.getXMLDetailView(this);
	String xslPath = makeAbsoluteFilename("product.xsl");
	String parsed = null;
	try {
	  parsed = XSLTransformer.processXSL(xml, xslPath );	
	} catch(Exception e) {
	  writeLog("Error transforming XSL" + e.toString());
	}

  	return parsed;
  }

  public String getXMLResultView(){
  	// Builds XML for all current results, using numberOfResults() as the count, and renders it
  	// with the same stylesheet; it returns null if the transform fails.
  	String xml = FeatureSearchXMLGen.getXMLResultView(this, numberOfResults());
	String xslPath = makeAbsoluteFilename("product.xsl");
	String parsed = null;
	try {
	  parsed = XSLTransformer.processXSL(xml, xslPath );	
	} catch(Exception e) {
	  writeLog("Error transforming XSL: " + e.toString());
	}

  	return parsed;
  }

/************************************************************************************************
 * read absolute name of a file
 ************************************************************************************************/
  private String makeAbsoluteFilename(String filename){
    return codeBase + filename;
  }

/************************************************************************************************
 * check that a file name does not leave the code base
 ************************************************************************************************/
  private static boolean isRelativeToCodeBase(String filename){
    // Checks the raw name first and then the name URL-decoded once as UTF-8. For example,
    // "x/%2e%2e/y" decodes to "x/../y" and is rejected, and any decoding exception also yields
    // false.
    if(hasParentSegment(filename))
      return false;
    try{
      return !hasParentSegment(java.net.URLDecoder.decode(filename, "UTF-8"));
    }catch(Exception e){
      return false;
    }
  }

  private static boolean hasParentSegment(String name){
    // Splits on both '/' and '\' and trims each segment, so "a\ ..\b" is caught as well as
    // "a/../b".
    String[] segments = name.split("[/\\\\]");
    for(int i = 0; i < segments.length; i++){
      if(segments[i].trim().equals(".."))
        return true;
    }
    return false;
  }

/************************************************************************************************
 * print log message
 ************************************************************************************************/
  public static void writeLog(String log){
    System.out.println(log);
  }

/************************************************************************************************
 * set header for the result view
 ************************************************************************************************/
  public void setArticleHeaders(String artikelpreis, String ppOnWeb, String lpp){
    // Writes into the shared header object, so the change is visible to every instance sharing it;
    // the name, number, EAN and delivery headers are left as they are.
    resultViewHeader.articlePrice = artikelpreis;
    resultViewHeader.ppOnWeb = ppOnWeb;
    resultViewHeader.ppLocal = lpp;
  }

/************************************************************************************************
 * set link for the history
 ************************************************************************************************/
  public void setHistoryLinkName(String name){
    historyLinkName = name;
  }

/************************************************************************************************
 * get article tab names
 ************************************************************************************************/
  public String getHeaderArticleName(){
  // The header getters read the shared object; only the price and PP fields are set in this class,
  // while the others depend on what ArticleList.init stored there.
  return resultViewHeader.articleName;
  }

  public String getHeaderArticleNumber(){
  return resultViewHeader.articleNumber;
  }

  public String getHeaderArticleEan(){
  return resultViewHeader.articleEan;
  }

  public String getHeaderArticleDelivery(){
  return resultViewHeader.articleDelivery;
  }

  public String getHeaderArticlePrice(){
  return resultViewHeader.articlePrice;
  }

  public String getHeaderppOnWeb(){
  return resultViewHeader.ppOnWeb;
  }

  public String getHeaderppLocal(){
  return resultViewHeader.ppLocal;
  }

  public Vector getHistoryEntries(){
  // Requires a loaded feature list, like getSearchHistory.
  return features.getHistoryEntries();
  }

}
