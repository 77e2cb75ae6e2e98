import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*****************************************************************************

DESCRIPTION
Servlet version des produkt suche applets

CLASSES DEFINED HERE
FeatureSearchServlet

*****************************************************************************/

public class FeatureSearchServlet extends HttpServlet
{

  // Servlet FeatureSearch instance
  private FeatureSearch theFeatureSearch;

  // Identifier for feature search in session attributes
  private final String sessionFeatureSearchIdent = "SessionFeatureSearch";

  // parameters of http request
  private final String categoryParam = "cat";
  /**
   * doGet chooses its branch from which of these parameter names are present, checking them in a
   * fixed order.
   */
  private final String featureParam = "fea";
  private final String searchFeatureParam = "fin";
  private final String searchValueParam = "vin";
  private final String resultParam = "res";
  private final String detailParam = "det";
  private final String articlePriceParam = "apr";
  private final String powerPartsOnWebParam = "ppw";
  private final String powerPartsOnLocalParam = "ppl";
  private final String historyParam = "hist";

/************************************************************************************************
 * handle client get request in a session dependent way
 ************************************************************************************************/

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, java.io.IOException {

	    // Prepare the writer for the servlet response
            response.setContentType("text/html");
    	    java.io.PrintWriter out = response.getWriter();

	    ServletContext servletContext = getServletContext();

            // Check if the Servlet has been called already
            synchronized(this){
            // Because of the synchronized block, concurrent first requests build and load the
            // shared instance only once.
            if(theFeatureSearch == null)
	    {
     	        // Create the servlet FeatureSearch instance
                // Determine base URL
		System.out.println(servletContext.getRealPath(""));
		// The real path becomes a file URL code base, since FeatureSearch simply prefixes it to
		// file names.
		String basePath = servletContext.getRealPath("");
		char lastChar = basePath.charAt(basePath.length() - 1);

		// Adds a trailing separator when missing, because the code base is concatenated without
		// one; "/srv/app" becomes "/srv/app/".
		if(lastChar != '/' && lastChar != '\\') basePath += "/";

		theFeatureSearch = new FeatureSearch("file:///" +  basePath);
                theFeatureSearch.initHTMLCodes();
                // No category has been loaded on this instance, so articlesToFind is still null
                // when initSearch passes it on.
                theFeatureSearch.initSearch();
	    }
            }

	    HttpSession session = request.getSession(true);
	    // Session FeatureSearch instance, kept per request
	    FeatureSearch sessionFeatureSearch = (FeatureSearch)session.getAttribute(sessionFeatureSearchIdent);

            // A new session gets a copy that shares the loaded articles and headers; it is stored
            // back into the session at the end of doGet.
            if(sessionFeatureSearch == null)
            {
            	sessionFeatureSearch = theFeatureSearch.createNewSearchInstance();
            }

	    // Is this a get category request?
     	    if((request.getParameter(categoryParam) != null) && (request.getParameter(featureParam) == null) && (request.getParameter(searchFeatureParam) == null) &&
	       (request.getParameter(searchValueParam) == null) && (request.getParameter(resultParam) == null) && (request.getParameter(detailParam) == null)) 
	    {
		// Feature File has been loaded?
       	        if(sessionFeatureSearch.initFeaturesByCategory(request.getParameter(categoryParam)) == -1)
       	        {
			// Reached when only the category parameter is present. An invalid category yields a
			// script alert using parent.searchinput.str_search_not_possible, and a valid one
			// refills the features list box.
			out.print("<HTML>");
			out.print("<HEAD>");
			out.print("</HEAD>");
			out.print("<BODY>");
			out.print("<script>");
			out.print("alert(parent.searchinput.str_search_not_possible);");
			out.print("</script>");
			out.print("</BODY>");
			out.print("</HTML>");
		}else
		{      
		        java.util.Vector features = sessionFeatureSearch.getAllFeatures();			  
			out.print("<HTML>");
			out.print("<HEAD>");
			out.print("</HEAD>");
			out.print("<BODY>");
       	         	fillListBox(features,"parent.searchinput.document.form1.features",out);
			out.print("</BODY>");
			out.print("</HTML>");
		}
	    }else if((request.getParameter(categoryParam) != null) && (request.getParameter(featureParam) != null))
	    {
		boolean needUpdate = false;
		java.util.Vector features = null;
                // null means this session has no feature list loaded yet, for example a fresh
                // session copy. In that case the category is loaded, the values are fetched again,
                // and the features list box is refilled too.
                java.util.Vector values = sessionFeatureSearch.getFeatureValues(cvtToUnicode(request.getParameter(featureParam)));

		if(values == null)
		{
                    sessionFeatureSearch.initFeaturesByCategory(request.getParameter(categoryParam));
		    features = sessionFeatureSearch.getAllFeatures();
		    values = sessionFeatureSearch.getFeatureValues(cvtToUnicode(request.getParameter(featureParam)));
		    needUpdate = true;
		}

		out.print("<HTML>");
		out.print("<HEAD>");
		out.print("</HEAD>");
		out.print("<BODY>");
		// Refill features list box if the feature file had to be reloaded
                if(needUpdate == true)
		    fillListBox(features,"parent.searchinput.document.form1.features",out);

		fillListBox(values,"parent.searchinput.document.form1.values",out);
		out.print("</BODY>");
		out.print("</HTML>");
	    }else if((request.getParameter(categoryParam) != null) && (request.getParameter(searchFeatureParam) != null)  &&
                     (request.getParameter(searchValueParam) != null)){

		// A search returning zero matches is repeated once on a freshly reloaded category, so a
		// search against an empty or narrowed selection is retried on the full category.
		if(sessionFeatureSearch.search(cvtToUnicode(request.getParameter(searchFeatureParam)), cvtToUnicode(request.getParameter(searchValueParam))) == 0)
		{
                    sessionFeatureSearch.initFeaturesByCategory(request.getParameter(categoryParam));
		    sessionFeatureSearch.search(cvtToUnicode(request.getParameter(searchFeatureParam)), cvtToUnicode(request.getParameter(searchValueParam)));
		}

        	java.util.Vector features = sessionFeatureSearch.getAllFeatures();			  
		out.print("<HTML>");
		out.print("<HEAD>");
		out.print("</HEAD>");
		out.print("<BODY>");
      	        fillListBox(features,"parent.searchinput.document.form1.features",out);
		out.print("<script>");
		// The history goes into a JavaScript string literal, escaped by encode so it cannot close
		// the literal early; the result count is written as a bare number.
		out.print("parent.searchinput.searchHistory=\"" + encode(sessionFeatureSearch.getSearchHistory()) + "\";");
		out.print("parent.searchinput.numberOfResults=" + Integer.toString(sessionFeatureSearch.numberOfResults()) + ";");        
		out.print("</script>");
		out.print("</BODY>");
		out.print("</HTML>");
	    }else if ((request.getParameter(resultParam) != null) && (request.getParameter(categoryParam) != null) && (request.getParameter(articlePriceParam) != null) && (request.getParameter(powerPartsOnWebParam) != null) && (request.getParameter(powerPartsOnLocalParam) != null) && (request.getParameter(historyParam) != null))
	    {
		// Runs only when the result, category, price, both PP and history parameters are all
		// present; the headers and history link are set before the view is built so the XSL output
		// uses them.
		sessionFeatureSearch.setArticleHeaders(request.getParameter(articlePriceParam), request.getParameter(powerPartsOnWebParam), request.getParameter(powerPartsOnLocalParam));
		sessionFeatureSearch.setHistoryLinkName(request.getParameter(historyParam));
	    	// With no results, the category is reloaded and the features list box refilled instead
	    	// of rendering an empty view.
	    	if( sessionFeatureSearch.numberOfResults() > 0)
	    	{
   		    // The BASE tag goes before the rendered view so that its relative links resolve
   		    // against the application root.
   		    printBase(request, out);
                    out.print(sessionFeatureSearch.getXMLResultView());
	    	}else
	    	{
                    sessionFeatureSearch.initFeaturesByCategory(request.getParameter(categoryParam));
		    java.util.Vector features = sessionFeatureSearch.getAllFeatures();			  
		    out.print("<HTML>");
		    out.print("<HEAD>");
		    out.print("</HEAD>");
		    out.print("<BODY>");
       	            fillListBox(features,"parent.searchinput.document.form1.features",out);
		    out.print("</BODY>");
		    out.print("</HTML>");
	    	}
	    }else if((request.getParameter(detailParam) != null) && (request.getParameter(categoryParam) != null))
	    {
	    	// The detail parameter is parsed as an index into the session's results; non-numeric
	    	// text throws NumberFormatException. setResult returns false when no search has run,
	    	// which falls back to reloading the category.
	    	if(sessionFeatureSearch.setResult(Integer.parseInt(request.getParameter(detailParam))))
	    	{
   		    printBase(request, out); 
                    out.print(sessionFeatureSearch.getXMLDetailView());
	    	}else
	    	{
                    sessionFeatureSearch.initFeaturesByCategory(request.getParameter(categoryParam));
		    java.util.Vector features = sessionFeatureSearch.getAllFeatures();			  
		    out.print("<HTML>");
		    out.print("<HEAD>");
		    out.print("</HEAD>");
		    out.print("<BODY>");
       	            fillListBox(features,"parent.searchinput.document.form1.features",out);
		    out.print("</BODY>");
		    out.print("</HTML>");
	    	}
	    }
	    
   	    // Stored after every request, including those that match no branch and send an empty body.
   	    session.setAttribute(sessionFeatureSearchIdent, sessionFeatureSearch);
       }

  private void fillListBox(java.util.Vector features, String name, java.io.PrintWriter out){
     out.print("<SCRIPT>");
     // Sets the list box length first so the browser creates the option slots that the loop then
     // fills by index.
     out.print(name + ".length="+ features.size() + ";\n");
     java.util.Enumeration e = features.elements();
     int cnt = 0;
     while(e.hasMoreElements()){
         String value = (String)e.nextElement();
	 out.print(name + ".options["+ cnt +"].value = \"" + encode(value) + "\"\n");
	 out.print(name + ".options["+ cnt +"].text = \"" + encode(value) + "\"\n");
         cnt++;
     }
     // -1 leaves no option selected after the refill.
     out.print(name + ".selectedIndex=-1;");
     out.print("</SCRIPT>");
  }

  private void printBase(HttpServletRequest request, java.io.PrintWriter out){
    // Rebuilds the request URL from the http scheme, server name and URI, without any port.
    String baseUrl = new StringBuffer().append("http://").append(request.getServerName()).append(request.getRequestURI()).toString();
    String path = baseUrl.substring(0, baseUrl.length() - "servlet/FeatureSearchServlet".length());
    out.print(new StringBuffer().append("<BASE href=\"").append(path).append("\">").toString());
  }

  private String encode(String str){

 	StringBuffer rc = new StringBuffer("");
 	for ( int i = 0; i < str.length(); i++) {
 		String temp = Integer.toHexString( str.charAt(i));

 		// pad the hex value to four digits
 		String encoded = "\\u";
 		for ( int x = temp.length(); x < 4; x++) {
 			encoded += "0";
 		}
 		encoded += temp;

 		System.out.println( encoded);

 		rc.append( encoded);
 	}
 	return rc.toString();
  }

  private String cvtToUnicode(String input){

 	System.out.println( "in: " + input);
 	System.out.println( "length: " + input.length());

 	String rc = "";
 	int i = 0;
 	while (i < input.length()) {
 		if (((i + 5) < input.length()) &&
 			(input.substring(i, (i+2)).compareTo( "\\u") == 0)) {
 			String temp = input.substring((i+2), (i+6));
 			char c = (char)Integer.parseInt( temp, 16);

 			rc +=c;
 			i+=6;
 		} else {
 			rc += input.charAt(i);
 			i++;
 		}

 		System.out.println( "returnString: " + rc);
 	}

 	return( rc);
  }
}
