/*
 * Runs one XSLT transformation per call with the JAXP TransformerFactory, reading the XML from a
 * string and collecting the output in a string.
 */
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Wandelt die XML-Ansichten von FeatureSearchXMLGen mit einem
 * XSL-Stylesheet in HTML.
 *
 * @see FeatureSearchXMLGen
 */
public class XSLTransformer
{
    /**
     * Transformiert xml mit dem Stylesheet xslPath.
     *
     * @param xml XML-Dokument als String.
     * @param xslPath Volle URL des Stylesheets.
     * @return Ergebnis der Transformation.
     */
    public static String processXSL(String xml, String xslPath)
        throws Exception
    {
        // The stylesheet is loaded as a system ID, so xslPath must be a full URL. It is parsed
        // anew on every call, and any load or transform error is thrown to the caller.
        Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(xslPath));
        StringWriter sw = new StringWriter();

        t.transform(new StreamSource(new StringReader(xml)), new StreamResult(sw));
        return sw.toString();
    }
}
