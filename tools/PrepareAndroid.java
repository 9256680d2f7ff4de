/*
 * Prepares an Android build for plain JVM tests. main reads the two aar lists, unpacks every aar
 * and copies its jars into a class folder. It gathers res folders and manifest packages from the
 * main aars and rebuilds the assets folder, engine jar included. Then it runs aapt and writes the
 * Robolectric config. The order matters: assets and the old R.java must be ready before aapt runs.
 * The helpers share no state beyond the target folder layout, and stamp files there let a later
 * run skip unpacking that is already done.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources) with the JDK's source launcher:
 * puts the classes of each .aar dependency on the classpath (target/classes, or target/test-classes for the
 * test-only ones), hands their res/ to aapt, runs Debian's aapt to write R.java and the resources apk, and
 * writes the test_config.properties that points Robolectric at the manifest and that apk; the assets are
 * src/main/assets plus engine_dex.jar, the engine stand-in compiled from stubs/engine.
 *
 * Arguments: project dir, build dir, aapt, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * These seed the --extra-packages list, so aapt also writes an R class under each name; the
     * LinkedHashSet keeps them first and drops an aar package that repeats one.
     */
    static final String[] OWN_PACKAGES = {"com.example.umbrellalib", "com.ebao.view"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        List<Path> mainAars = aars(target.resolve("aars-main.txt"));
        List<Path> testAars = new ArrayList<>(aars(target.resolve("aars-test.txt")));
        // A jar listed for both main and test goes only into classes, not a second time into
        // test-classes; the match is Path equality, so both lists must spell the path the same
        // way.
        testAars.removeAll(mainAars);

        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(OWN_PACKAGES));
        // Each main aar adds its res folder, if any, and its manifest package, so the generated R
        // for that package carries ids from the merged resources.
        for (Path aar : mainAars) {
            Path dir = unpack(aar, target.resolve("aar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
        }
        for (Path aar : testAars) unpack(aar, target.resolve("aar"), target.resolve("test-classes"));

        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        Path out = Files.createDirectories(target.resolve("android"));
        Path assets = out.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        Path ownAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(ownAssets)) copyTree(ownAssets, assets);
        // The engine jar must exist before aapt runs, because -A packs the assets folder as it is
        // at that moment.
        buildEngine(base.resolve("stubs/engine"), out.resolve("engine"), assets.resolve("engine_dex.jar"));
        Path apk = out.resolve("resources.ap_");
        Path rJava = gen.resolve("com/calvivik/m/R.java");
        // The old R.java is read before aapt overwrites it; on a first build it is null and
        // nothing is deleted below.
        byte[] oldR = Files.exists(rJava) ? Files.readAllBytes(rJava) : null;
        // Deleting the apk first keeps the exists check below from passing on a file left by an
        // earlier run.
        Files.deleteIfExists(apk);
        // -m writes R.java under package folders inside gen; with several -S folders aapt lets the
        // leftmost match win, so src/main/res, added first, overrides resources of the same name
        // in the aars.
        List<String> cmd = new ArrayList<>(Arrays.asList(args[2], "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // framework-res.apk supplies the android: resources; the packages are joined with ':' as
        // aapt expects, e.g. "com.example.umbrellalib:com.ebao.view:…".
        cmd.addAll(Arrays.asList("-A", assets.toString(), "-I", args[3],
                "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0 || !Files.exists(apk)) throw new IllegalStateException("aapt failed");
        // maven-status, where the compiler plugin keeps its incremental lists, is deleted along
        // with the classes so the next compile starts over.
        if (oldR != null && !Arrays.equals(oldR, Files.readAllBytes(rJava))) {
            // javac inlines R's ids: classes compiled against the old ids must be compiled again
            for (String dir : new String[] {"classes/com/calvivik", "test-classes/com/calvivik", "maven-status"}) {
                deleteTree(target.resolve(dir));
            }
        }

        // Under test-classes the file lands on the test classpath as
        // com/android/tools/test_config.properties, the resource name Robolectric looks for.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"))
                .resolve("test_config.properties");
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk));
    }

    /**
     * Files.walk yields a directory before its contents, so each target folder exists before files
     * are copied into it; relativize is resolved as a string so the two paths need not share a
     * file system; existing files are overwritten.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path f : (Iterable<Path>) paths::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The engine stand-in (stubs/engine, see its header): compiled and packed as the asset engine_dex.jar
     * that InsuranceObj copies out and loads with DexClassLoader.
     */
    static void buildEngine(Path src, Path classes, Path jar) throws IOException {
        // Without stubs/engine no jar is written, and since assets were just cleared the apk then
        // has no engine_dex.jar.
        if (!Files.isDirectory(src)) return;
        // --release 8 builds against the Java 8 API and class format whatever JDK runs this step.
        List<String> args = new ArrayList<>(Arrays.asList("--release", "8", "-d", classes.toString()));
        try (java.util.stream.Stream<Path> paths = Files.walk(src)) {
            paths.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
        }
        // Clearing the output first keeps class files of deleted sources out of the jar.
        deleteTree(classes);
        Files.createDirectories(classes);
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("engine stand-in does not compile");
        }
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar));
             java.util.stream.Stream<Path> paths = Files.walk(classes)) {
            // Sorting gives the same entry order on every run; names are relative to classes and
            // use '/', as zip entries require.
            for (Path f : (Iterable<Path>) paths.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
                Files.copy(f, zip);
                zip.closeEntry();
            }
        }
    }

    /**
     * The list file holds paths joined by the platform path separator; a missing file gives an
     * empty list, trim drops a trailing newline and empty pieces are skipped.
     */
    static List<Path> aars(Path list) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(list)) return out;
        for (String s : new String(Files.readAllBytes(list)).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) out.add(Paths.get(s));
        }
        return out;
    }

    /** Unzips the aar once into aarRoot, then copies its classes.jar and libs/*.jar contents into classes. */
    static Path unpack(Path aar, Path aarRoot, Path classes) throws IOException {
        // For example lib-1.2.aar unpacks to aar/lib-1.2; two aars with the same file name share
        // one folder.
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = aarRoot.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // The stamp is written only after unzip returns, so an interrupted unzip is redone on the
        // next run.
        if (!Files.exists(stamp)) {
            unzip(aar, dir, null);
            Files.write(stamp, new byte[0]);
        }
        // This second stamp lives inside the class folder itself, so if that folder is emptied the
        // jars are copied again even though the unpacked aar remains.
        Path classStamp = classes.resolve(".aar-" + name);
        if (!Files.exists(classStamp)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path j : ds) jars.add(j);
                }
            }
            // META-INF entries of the jars are skipped; a class in a later jar overwrites one of
            // the same name from an earlier jar.
            for (Path j : jars) unzip(j, classes, "META-INF/");
            // The class folder may not exist yet if no jar was found, and the stamp needs it.
            Files.createDirectories(classes);
            Files.write(classStamp, new byte[0]);
        }
        return dir;
    }

    static void unzip(Path zip, Path into, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                Path f = into.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target, such as "../x", is skipped.
                if (!f.startsWith(into)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    // Zips need not list directory entries, so a file's parent is created on
                    // demand.
                    Files.createDirectories(f.getParent());
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> paths = Files.walk(dir)) {
            // Reverse order puts every child before its parent, so each directory is empty when it
            // is deleted.
            for (Path f : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="…" anywhere in the manifest wins, spaces around '=' allowed; a
        // missing file or no match gives null, and that aar adds no package.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }
}
