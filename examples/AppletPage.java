/*
 * Drives FeatureSearchApplet from the command line the way a page's scripts would, with no browser
 * around it. A hand-made stub gives the applet the chosen folder as both its document base and its
 * code base, and answers every parameter and context query with null. The calls then follow the
 * page's order: init, code table, category, feature values, search, result lines, choice of the
 * first hit, detail and result views, and reset. Each return value is printed as it comes.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Vector;

/**
 * Spielt die Seite, deren Skripte das Applet FeatureSearchApplet aufrufen.
 * Aufruf (nach mvn package):
 *   java -Djava.awt.headless=false -cp target/classes examples/AppletPage.java CODEBASE CATEGORY FEATURE VALUE
 * z.B. file:src/main/webapp/ sample.txt Colour red
 */
public class AppletPage
{
    public static void main(String[] args)
        throws Exception
    {
        // args[0] is resolved against the working directory. The slash after user.dir keeps its
        // last folder in the base, because URL resolution replaces whatever follows the final
        // slash.
        final URL codeBase = new URL(new URL("file:" + System.getProperty("user.dir") + "/"), args[0]);
        FeatureSearchApplet applet = new FeatureSearchApplet();

        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        applet.initHTMLCodes();
        System.out.println("initFeaturesByCategory: " + applet.initFeaturesByCategory(args[1]));
        System.out.println("getAllFeatures: " + applet.getAllFeatures());
        System.out.println("getFeatureValuesOfPA: " + applet.getFeatureValuesOfPA(args[2]));
        System.out.println("initSearch: " + applet.initSearch());
        System.out.println("search: " + applet.search(args[2], args[3]));

        int n = applet.numberOfResults();

        System.out.println("numberOfResults: " + n);
        for (int i = 0; i < n; i++)
            System.out.println("getResultLine(" + i + "): " + applet.getResultLine(i));

        // Index 0 becomes the current hit, and the description, price, feature and variant calls
        // below all report on it.
        applet.setResult(0);
        System.out.println("getDescription: " + applet.getDescription());
        System.out.println("getPriceAmounts: " + applet.getPriceAmounts());
        System.out.println("getFeatureValues: " + applet.getFeatureValues());

        Vector variants = applet.getVariantNames();

        System.out.println("getVariantNames: " + variants);
        for (int i = 0; i < variants.size(); i++)
            System.out.println("getVariantEntries(" + i + "): " + applet.getVariantEntries(i));

        // Die Ergebnisansicht setzt jeden Treffer nacheinander, daher kommt die Detailansicht zuerst.
        System.out.println("getXMLDetailView:\n" + applet.getXMLDetailView());
        // The header texts and the history link name must be set before getXMLResultView, which
        // copies them into its headers and history elements.
        applet.setArticleHeaders("Price", "PowerParts on web", "PowerParts local");
        applet.setHistoryLinkName("History");
        System.out.println("getXMLResultView:\n" + applet.getXMLResultView());
        System.out.println("getSearchHistory: " + applet.getSearchHistory());
        applet.resetSearch();
        // The quotes make an empty history visible in the printed output.
        System.out.println("after resetSearch, getSearchHistory: \"" + applet.getSearchHistory() + "\"");
    }
}
