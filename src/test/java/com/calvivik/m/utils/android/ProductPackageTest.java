/*
 * Tests the product package path end to end against the test backend, plus the unzip and
 * asset-reading helpers beside it. setUp resets the backend and seeds product 101 at product
 * version 3 and resource version 2, with its term and explanation files. Each download test calls
 * ProductDownloader.downloadProduct with a product of company 9 and id 101 and a main-looper
 * Handler, and waitForEnd picks the first finishing message out of what the handler collected. The
 * success test then builds an InsuranceObj on the files the download wrote. The unzip tests each
 * work in their own temporary folder.
 */
package com.calvivik.m.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.homepage.SignedInAgent;
import com.calvivik.m.wiki.ProductDetailTest;
import com.calvivik.utils.zip.UnZipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.stream.Stream;

/** The product downloader (ProductDownloader -> ProductDownloader2 -> FileDownloader2; the server hands the package only to a
 *  request signed over its path, time and user) and the engine reading its package. */
@RunWith(RobolectricTestRunner.class)
public class ProductPackageTest {
    static final String TERM_URL = "https://resources.example/Doc/101/term.html";   // the one the package names
    /**
     * The term page's content. The zip helper also writes it into every file entry, so unpacked
     * files compare against it too.
     */
    static final String TERM = "<html><body>第一条 保险责任</body></html>";

    private final List<Message> messages = new ArrayList<>();
    /**
     * The framework recycles a Message once its handler returns, so the callback keeps a copy made
     * with Message.obtain; returning true marks the message as handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> {
        messages.add(Message.obtain(m));
        return true;
    });

    @Before
    public void setUp() {
        Backend.reset();
        ProductDataApi data = Backend.state(ProductDataApi.class);
        // The 3 and 2 passed here come back as ProductVersion and ResourceVersion in the success
        // message.
        data.product(101, ProductDetailTest.lifeProduct(), 3, 2);
        data.file(TERM_URL, TERM.getBytes(StandardCharsets.UTF_8));
        data.file("https://resources.example/Doc/101/autoexplain.xml", "<Explains/>".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Company 9 and product 101 match the ids used by the seeded files, isProductResExist and the
     * file-name helpers.
     */
    private static ProductDatainfo product() {
        ProductDatainfo info = new ProductDatainfo();
        info.Id = 101;
        info.ProductId = 101;
        info.CompanyId = 9;
        return info;
    }

    private Message waitForEnd() {
        // The tests treat a 26 as success, reading versions from its data, and a 27 as failure,
        // carrying an error string. The first message of either kind ends the wait, and any later
        // messages are left in the list.
        SignedInAgent.waitFor(() -> messages.stream().anyMatch(m -> m.what == 26 || m.what == 27));
        return messages.stream().filter(m -> m.what == 26 || m.what == 27).findFirst().get();
    }

    @Test
    public void downloadsThePackageAndTheEngineCalculatesOnIt() {
        // Nothing exists for company 9 and product 101 before the download, so the later true
        // result shows that this download wrote the files.
        assertFalse(ProductDownloader.isProductResExist(9, 101));

        ProductDownloader.downloadProduct(product(), handler);

        Message end = waitForEnd();
        assertEquals(26, end.what);
        assertEquals(3, end.getData().getInt("ProductVersion"));
        assertEquals(2, end.getData().getInt("ResourceVersion"));
        // the package is kept encrypted with the device's id, term file beside the product json
        String uid = EBTGetAdviceInfo.getUid();
        // Both files are read back through EBTFileOption with the device uid, the same key the
        // download used, and compared with what the backend served.
        assertEquals(TERM, new EBTFileOption().EBTReadFile(EBTFilePathHelper.getTermFileName("9", "101"), uid));
        assertTrue(new EBTFileOption().EBTReadFile(EBTFilePathHelper.getJsonFileName("9", "101"), uid).contains("DeathBenefit"));
        assertTrue(ProductDownloader.isProductResExist(9, 101));

        // the engine (loaded from the asset engine_dex.jar) works out the premium from the rate table and the benefit's formula
        InsuranceObj insurance = new InsuranceObj(null, product());
        // validate and then init run on the unpacked product before the coverage, the premium and
        // the DeathBenefit text are read.
        insurance.validate();
        insurance.init();
        assertEquals(100000, insurance.getCoverage(), 0);
        assertEquals(2400, insurance.getPremium(), 0.001);   // 100000 x 24 / 1000 at 30, 20 years
        assertTrue(insurance.getDictation("DeathBenefit"), insurance.getDictation("DeathBenefit").startsWith("身故给付100000元"));
    }

    @Test
    public void aPackageThatCannotBeReadEndsInAnErrorOnly() {
        // Replacing the product with one whose productObj is a one-number array makes the package
        // unparsable, and the download must end in a 27 with the parse error text.
        Backend.state(ProductDataApi.class).product(101, "{\"productObj\":[1]}", 3, 2);

        ProductDownloader.downloadProduct(product(), handler);

        Message end = waitForEnd();
        assertEquals(27, end.what);
        assertEquals("解析出错", end.getData().getString("error"));
        // Waiting until the download pool has no active task lets any late success message be sent
        // first. Only then does the check below, that no 26 arrived, mean anything.
        SignedInAgent.waitFor(() -> ((ThreadPoolExecutor) ProductDownloader.executor).getActiveCount() == 0);
        assertFalse(messages.stream().anyMatch(m -> m.what == 26));   // not also reported as downloaded
    }

    @Test
    public void withoutANetworkTheDownloadEndsInAnError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports no active network, and the download must end in a
        // 27 carrying the network error text.
        shadowOf(cm).setActiveNetworkInfo(null);

        ProductDownloader.downloadProduct(product(), handler);

        Message end = waitForEnd();
        assertEquals(27, end.what);
        assertEquals("网络异常，请检查手机网络设置", end.getData().getString("error"));
    }

    @Test
    public void aBundledTextFileReadsBackWithItsLines() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The relative path resolves against the test's working directory, which is the module
        // folder under Gradle. The asset read through EBTFileReader is compared with its own
        // source file read as UTF-8.
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/template/modules.json")), StandardCharsets.UTF_8),
                com.calvivik.m.data.middle.EBTFileReader.readAssetsByName(app, "template/modules.json", "UTF-8"));
    }

    /** A zip beside dir holding the named entries: a name ending in / is a folder, any other holds TERM. */
    private static File zip(File dir, String... names) throws Exception {
        // The archive is always named package.zip, so a second call in the same folder would
        // replace the first; each test makes its own temporary folder.
        File zip = new File(dir, "package.zip");
        // try-with-resources closes the stream, which writes the zip's central directory; the
        // archive can be read only after that.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(TERM.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return zip;
    }

    @Test
    public void theFilesOfAPackageFolderAreUnpackedIntoThatFolder() throws Exception {
        File dir = Files.createTempDirectory("package").toFile();

        File zip = zip(dir, "Doc/", "Doc/term.html");

        // extractMatchingEntries unpacks the entries matching Doc into dir/101 and returns the
        // files, and extractZipStreaming unpacks every entry into dir/102. The Doc/ folder entry
        // becomes a directory, and the last file returned holds TERM.
        List<File> files = UnZipUtils.extractMatchingEntries(zip, dir + "/101", "Doc");
        UnZipUtils.extractZipStreaming(zip, dir + "/102");

        assertTrue(new File(dir, "101/Doc").isDirectory());
        assertEquals(TERM, new String(Files.readAllBytes(files.get(files.size() - 1).toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "102/Doc/term.html").isFile());
    }

    @Test
    public void chineseNamesKeepTheirCharactersWhenUnpacked() throws Exception {
        File dir = Files.createTempDirectory("package").toFile();
        // ZipOutputStream writes entry names in UTF-8 by default, so the Chinese name is stored as
        // is. The checks cover the unpacked path, the content and listEntryNames.
        File zip = zip(dir, "条款.html");

        List<File> files = UnZipUtils.extractMatchingEntries(zip, dir + "/产品", "条款");

        assertEquals(new File(dir, "产品/条款.html"), files.get(0));
        assertEquals(TERM, new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8));
        assertEquals("条款.html", UnZipUtils.listEntryNames(zip).get(0));
    }

    @Test
    public void unpackingLeavesThePackageClosed() throws Exception {
        File dir = Files.createTempDirectory("package").toFile();
        File zip = zip(dir, "Doc/term.html");

        UnZipUtils.extractMatchingEntries(zip, dir + "/101", "Doc");

        // On Linux each entry under /proc/self/fd is a symbolic link to a file the process holds
        // open. A link to the zip after extraction would mean the zip was left open. The listing
        // is a Stream held open on a directory, hence try-with-resources.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {   // this process's open files
            assertFalse(fds.anyMatch(fd -> isLinkTo(fd, zip)));
        }
    }

    /**
     * Compares the link target with the zip's path. The temporary folder's path is absolute, like
     * the link targets.
     */
    private static boolean isLinkTo(Path fd, File file) {
        try {
            return Files.readSymbolicLink(fd).equals(file.toPath());
        } catch (Exception e) {
            return false;   // closed while listed
        }
    }
}
