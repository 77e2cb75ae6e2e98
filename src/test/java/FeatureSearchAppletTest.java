/*
 * Calls the applet's page-facing methods in order against the sample category: features, search, a
 * result line, the selected hit's prices, variants and views, and then reset. The stub supplies
 * only a code base, and parameters and context come back null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

/**
 * Calls the applet as a page's scripts do, with its code base in src/main/webapp.
 */
public class FeatureSearchAppletTest
{
    @Test
    public void categoryFirstSearchGivesResultLinesAndViews() throws Exception
    {
        // A directory URL from toURI ends in a slash, so the applet's files resolve inside it.
        final URL codeBase = new File("src/main/webapp").toURI().toURL();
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

        assertEquals(4, applet.initFeaturesByCategory("sample.txt"));
        assertEquals(Arrays.asList("Colour", "Length [mm]", "Finish", "Coating [\u00b5m]"), applet.getAllFeatures());
        assertTrue(applet.initSearch());
        assertEquals(2, applet.search("Colour", "red"));
        assertEquals("Hex bolt M8x60 : B-1003 : 0 : 4001234500035 : bolts : b1003.htm ; red ; 60 ; Zinc & nickel plated ; 12",
                     applet.getResultLine(0));

        applet.setResult(0);
        assertEquals(Arrays.asList("0.80"), applet.getPriceAmounts());
        assertEquals(Arrays.asList("Head", "Drive"), applet.getVariantNames());
        // The detail view is taken before the result view because building the result view selects
        // each hit in turn. Both views come back as HTML, so the assertions look for HTML tags.
        String detail = applet.getXMLDetailView();
        assertTrue(detail, detail.contains("<H2>Hex bolt M8x60</H2>"));
        assertTrue(detail, detail.contains("Torx, Slot"));

        String result = applet.getXMLResultView();
        assertTrue(result, result.contains("<TD>B-1001</TD>"));
        assertTrue(result, result.contains("<LI>Colour = red</LI>"));

        // Reset clears the history and brings back all four features.
        applet.resetSearch();
        assertEquals("", applet.getSearchHistory());
        assertEquals(4, applet.getAllFeatures().size());
    }
}
