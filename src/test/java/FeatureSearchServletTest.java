import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the servlet as web.xml registers it, in an embedded Jetty serving src/main/webapp,
 * and asks it as the browser page's searchinput frame does.
 */
public class FeatureSearchServletTest
{
    private static Server server;
    private static int port;
    private static String firstRequestLog;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port, and the actual port is known only after
        // start.
        connector.setPort(0);
        server.addConnector(connector);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Parent-first class loading lets the webapp use the classes on the test class path.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The first request is made here, before any test, with System.out redirected so its log
        // lines can be checked. The finally block restores the stream even if the request fails.
        System.setOut(new PrintStream(log, true));
        try
        {
            new Session().get("cat=sample.txt");
        }
        finally
        {
            System.setOut(out);
        }
        firstRequestLog = log.toString();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop();
    }

    /** A browser session: keeps the session cookie between requests. */
    static class Session
    {
        private String cookie;

        String get(String query) throws Exception
        {
            URL url = new URL("http://127.0.0.1:" + port + "/servlet/FeatureSearchServlet?" + query);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            if (cookie != null)
                con.setRequestProperty("Cookie", cookie);
            // Every response, alerts included, is expected to have status 200.
            assertEquals(200, con.getResponseCode());
            String setCookie = con.getHeaderField("Set-Cookie");
            if (setCookie != null)
                cookie = setCookie.split(";")[0];
            InputStream in = con.getInputStream();
            String body = new String(in.readAllBytes(), "UTF-8");
            in.close();
            return unescape(body);
        }
    }

    /** Undoes the servlet's \\uXXXX encoding so that assertions read plainly. */
    static String unescape(String s)
    {
        // Only lowercase hex digits are matched. quoteReplacement keeps a decoded backslash or
        // dollar sign from being read as a group reference by appendReplacement.
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        m.appendTail(sb);
        return sb.toString();
    }

    static String enc(String s) throws Exception
    {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * These are the prefixes of the script lines that fill the form's feature list and value list.
     */
    private static final String FEATURES = "parent.searchinput.document.form1.features";
    private static final String VALUES = "parent.searchinput.document.form1.values";

    @Test
    public void firstRequestLoadsCodeTableAndWholeArticleFile()
    {
        // The whole article file is read, four articles, although the sample category names only
        // three.
        assertTrue(firstRequestLog, firstRequestLog.contains("Read HTML codes: # 17"));
        assertTrue(firstRequestLog, firstRequestLog.contains("Read Articles: # 4"));
        assertTrue(firstRequestLog, firstRequestLog.contains("partname = Description/Part"));
    }

    @Test
    public void categoryFillsFeaturesOrAlertsForBadCategory() throws Exception
    {
        Session s = new Session();
        String page = s.get("cat=sample.txt");
        assertTrue(page, page.contains(FEATURES + ".length=4;"));
        assertTrue(page, page.contains(FEATURES + ".options[1].value = \"Length [mm]\""));
        assertTrue(page, page.contains(FEATURES + ".options[3].text = \"Coating [\u00b5m]\""));
        // Names with parent-directory steps, unknown files and names with broken percent escapes
        // all get the same alert.
        assertTrue(s.get("cat=" + enc("../articles.idx")).contains("alert(parent.searchinput.str_search_not_possible);"));
        assertTrue(s.get("cat=nosuch.txt").contains("alert(parent.searchinput.str_search_not_possible);"));
        assertTrue(s.get("cat=" + enc("%zz/..%2f..%2fpom.xml")).contains("alert(parent.searchinput.str_search_not_possible);"));
    }

    @Test
    public void featureValuesRefillFeaturesOnlyInNewSession() throws Exception
    {
        Session s = new Session();
        String page = s.get("cat=sample.txt&fea=Finish");
        assertTrue(page, page.contains(FEATURES + ".length=4;"));
        assertTrue(page, page.contains(VALUES + ".options[0].value = \"Zinc & nickel plated\""));
        assertTrue(page, page.contains(VALUES + ".options[1].value = \"Plain\""));

        page = s.get("cat=sample.txt&fea=" + enc("\\u0043olour"));
        assertFalse(page, page.contains(FEATURES));
        assertTrue(page, page.contains(VALUES + ".length=2;"));
    }

    @Test
    public void searchNarrowsWithHistoryAndEmptySearchStartsAgain() throws Exception
    {
        Session s = new Session();
        s.get("cat=sample.txt");
        String page = s.get("cat=sample.txt&fin=Colour&vin=red");
        assertTrue(page, page.contains("parent.searchinput.numberOfResults=2;"));

        // Each search narrows the previous hits and extends the history.
        page = s.get("cat=sample.txt&fin=" + enc("\\u004cength [mm]") + "&vin=60");
        assertTrue(page, page.contains("parent.searchinput.numberOfResults=1;"));
        assertTrue(page, page.contains("parent.searchinput.searchHistory=\"Colour = red; Length [mm] = 60\";"));

        // green is gone from the narrowed list, so the category is read again
        page = s.get("cat=sample.txt&fin=Colour&vin=green");
        assertTrue(page, page.contains("parent.searchinput.numberOfResults=1;"));
        assertTrue(page, page.contains("parent.searchinput.searchHistory=\"Colour = green\";"));
        // After the restart, the narrowed list keeps three features.
        assertTrue(page, page.contains(FEATURES + ".length=3;"));
    }

    @Test
    public void resultAndDetailWithoutSearchRefillFeatures() throws Exception
    {
        Session s = new Session();
        // Without a prior search, result and detail requests only refill the feature list, and the
        // detail answer has no BASE tag.
        String page = s.get("cat=sample.txt&res=1&apr=Price&ppw=Web&ppl=Local&hist=History");
        assertTrue(page, page.contains(FEATURES + ".length=4;"));
        page = s.get("cat=sample.txt&det=0");
        assertTrue(page, page.contains(FEATURES + ".length=4;"));
        assertFalse(page, page.contains("<BASE"));
    }

    @Test
    public void resultViewListsHitsWithHeadersAndHistory() throws Exception
    {
        Session s = new Session();
        s.get("cat=sample.txt&fin=Colour&vin=red");
        String page = s.get("cat=sample.txt&res=1&apr=Price&ppw=Web&ppl=Local&hist=History");
        assertTrue(page, page.startsWith("<BASE href=\"http://127.0.0.1/\">"));
        assertTrue(page, page.replaceAll("\\s", "").contains(
            "<TH>Description/Part</TH><TH>Art.No.</TH><TH>EAN</TH><TH>Delivery</TH><TH>Price</TH><TH>Web</TH><TH>Local</TH>"));
        // Hits appear in search order, with B-1003 first.
        assertTrue(page, page.indexOf("<TD>B-1003</TD>") < page.indexOf("<TD>B-1001</TD>"));
        assertTrue(page, page.contains("<TD>4001234500011</TD><TD>2 days</TD><TD>0.45 EUR / 1 pc"));
        assertTrue(page, page.contains("<TD>bolts</TD><TD>b1001.htm</TD>"));
        assertTrue(page, page.contains("<B>History</B>"));
        assertTrue(page, page.contains("<LI>Colour = red</LI>"));
    }

    @Test
    public void detailViewShowsPricesFeaturesAndVariants() throws Exception
    {
        Session s = new Session();
        s.get("cat=sample.txt&fin=Colour&vin=red");
        // Line breaks and the spaces around them are removed so the assertions ignore the
        // stylesheet's layout. det=1 asks for the second hit and det=0 for the first.
        String page = s.get("cat=sample.txt&det=1").replaceAll("\\s*\n\\s*", "");
        assertTrue(page, page.startsWith("<BASE href=\"http://127.0.0.1/\">"));
        assertTrue(page, page.contains("<H2>Hex bolt M6x20</H2>"));
        assertTrue(page, page.contains("<TD>39.00</TD><TD>EUR</TD><TD>100</TD><TD>box</TD>"));
        assertTrue(page, page.contains("<TD>Length</TD><TD>20</TD><TD>mm</TD>"));

        page = s.get("cat=sample.txt&det=0").replaceAll("\\s*\n\\s*", "");
        assertTrue(page, page.contains("<B>Head</B>:Hexagon, Hex socket"));
        assertTrue(page, page.contains("<B>Drive</B>:Torx, Slot"));
    }

    @Test
    public void viewsEscapeXmlSpecialCharacters() throws Exception
    {
        Session s = new Session();
        s.get("cat=sample.txt&fin=Finish&vin=" + enc("Zinc & nickel plated"));
        // A header, the history link name and a searched value that contain &, < or > must come
        // out escaped in the HTML.
        String page = s.get("cat=sample.txt&res=1&apr=" + enc("<Price>") + "&ppw=Web&ppl=Local&hist=" + enc("A&B"));
        assertTrue(page, page.contains("<TH>&lt;Price&gt;</TH>"));
        assertTrue(page, page.contains("<B>A&amp;B</B>"));
        assertTrue(page, page.contains("<LI>Finish = Zinc &amp; nickel plated</LI>"));
        page = s.get("cat=sample.txt&det=0");
        assertTrue(page, page.contains("<TD>Zinc &amp; nickel plated</TD>"));
    }
}
