/*
 * Checks FeatureList and ArticleList against the sample files in src/main/webapp. One test narrows
 * a category step by step and checks which values, features and history entries remain. Another
 * passes a category's article ids to ArticleList.init as a filter. A third checks that attributes
 * are found by name and that a file without a VARIANTS block still reads.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class FeatureListTest
{
    static String codeBase;

    @BeforeClass
    public static void readCodes() throws Exception
    {
        // toURI of an existing directory ends in a slash, so file names can be appended directly.
        codeBase = new File("src/main/webapp").toURI().toString();
        // The code table is static in HTMLTextDecode, so loading it once serves every test here.
        HTMLTextDecode.init(codeBase + "html-chars.txt");
    }

    @Test
    public void subSelectionPrunesValuesAndFeaturesAndRecordsHistory()
    {
        FeatureList fl = new FeatureList();
        assertEquals(4, fl.initByCategory(codeBase + "sample.txt", null));

        Vector hits = fl.getArticles("Colour", "red");
        assertEquals(Arrays.asList("A3", "A1"), hits);
        // After narrowing to A3 and A1, only their values remain: red alone for Colour, and 20 and
        // 60 for length.
        fl.makeSubSelection(hits);
        assertEquals(Arrays.asList("red"), fl.getFeatureValues("Colour"));
        assertEquals(Arrays.asList("20", "60"), fl.getFeatureValues("Length [mm]"));

        hits = fl.getArticles("Length [mm]", "20");
        fl.makeSubSelection(hits);
        assertEquals(Arrays.asList("A1"), hits);
        assertEquals(Arrays.asList("8"), fl.getFeatureValues("Coating [\u00b5m]"));
        // Each sub-selection adds its criterion to the history, and the entries are joined with ";
        // ".
        assertEquals("Colour = red; Length [mm] = 20", fl.getSearchHistoryString());

        // nothing matches: every feature goes, the criteria still enter the history
        fl.makeSubSelection(fl.getArticles("Colour", "green"));
        assertEquals(0, fl.getAllFeatures().size());
        assertEquals(3, fl.getHistoryEntries().size());

        // Reading the category again starts a fresh history.
        fl.initByCategory(codeBase + "sample.txt", null);
        assertEquals("", fl.getSearchHistoryString());

        // a name that is no URL counts as a missing file
        assertEquals(-1, fl.initByCategory("sample.txt", null));
    }

    @Test
    public void categoryNamesOnlyItsArticlesAndArticleReaderKeepsThose()
    {
        Hashtable ids = new Hashtable();
        // initByCategory fills ids with the category's three articles. ArticleList.init then keeps
        // only those, so A4 is left out, while the null filter in the last call reads all four.
        new FeatureList().initByCategory(codeBase + "sample.txt", ids);
        assertEquals(3, ids.size());

        ArticleList filtered = new ArticleList();
        ResultViewHeaders rvh = new ResultViewHeaders();
        rvh.Clear();
        assertEquals(3, filtered.init(ids, codeBase + "articles.idx", rvh));
        assertEquals(false, filtered.articles.containsKey("A4"));
        assertEquals("Description/Part", rvh.articleName);
        // variants after the articles are read in either case
        assertEquals(Arrays.asList("Hexagon", "Hex socket"), filtered.getVariantEntries(0, "A3"));

        rvh.Clear();
        assertEquals(4, new ArticleList().init(null, codeBase + "articles.idx", rvh));
    }

    @Test
    public void articleAttributesAreFoundByNameAndVariantsBlockMayBeMissing() throws Exception
    {
        ResultViewHeaders rvh = new ResultViewHeaders();
        rvh.Clear();
        ArticleList all = new ArticleList();
        all.init(null, codeBase + "articles.idx", rvh);
        // A4 has ean="..." before an="..."
        assertEquals("W-2001", all.getArticleNumber("A4"));
        assertEquals("4001234500042", all.getEAN("A4"));

        File file = File.createTempFile("articles", ".idx");
        file.deleteOnExit();
        // The file keeps the block order FEATURES, RESULTVIEWHEADERS, ARTICLES but has no VARIANTS
        // block, and init must still read its one article.
        Files.write(file.toPath(), Arrays.asList("<FEATURES>", "</FEATURES>", "<RESULTVIEWHEADERS>",
            "</RESULTVIEWHEADERS>", "<ARTICLES>", "<N1 na=\"Nut M6\" an=\"N-1\">", "</N1>", "</ARTICLES>"));
        ArticleList noVariants = new ArticleList();
        assertEquals(1, noVariants.init(null, file.toURI().toString(), rvh));
        assertEquals("N-1", noVariants.getArticleNumber("N1"));
    }
}
