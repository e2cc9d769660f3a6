/*
 * Turns a folder of AAR archives into inputs a plain Java build can use, in two separate runs that
 * must come in order: unpack first, then aapt, because aapt reads the res-dirs.txt and
 * packages.txt that unpack writes. unpack opens each AAR as a zip and passes its jars to unjar.
 * unjar extracts classes and gathers META-INF/services text into one map shared by all AARs.
 * unpack also runs every XML resource through forAapt1 before writing it. aapt runs the external
 * aapt tool once over all resource folders, and then libraryRs builds and compiles one R class per
 * library package from the symbol table aapt produced.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step that Gradle's Android plugin would do, for the Maven build (run with `java tools/AndroidLibs.java`).
 *
 *   unpack AAR_DIR CLASSES_OUT RES_OUT
 *       puts each AAR's classes.jar and libs/*.jar into CLASSES_OUT (META-INF/services files concatenated),
 *       its res/ into RES_OUT/NAME/res (in the form Debian's aapt 1 reads) and its R.txt beside it, and writes
 *       RES_OUT/packages.txt (lines "package R.txt-path") and RES_OUT/res-dirs.txt.
 *   aapt MANIFEST APP_RES LIBS_RES_OUT APP_PACKAGES GEN_OUT AP_FILE CLASSES_OUT TEST_CONFIG_DIR
 *       runs aapt over the app's res and every AAR's res, writes R.java for the app's packages into GEN_OUT,
 *       compiles each AAR's R (its own R.txt symbols, with the final ids) into CLASSES_OUT, and writes the
 *       resource package and Robolectric's com/android/tools/test_config.properties.
 */
public class AndroidLibs {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] picks the command; an unknown word throws with that word as its message.
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else if (args[0].equals("aapt")) aapt(args);
        else throw new IllegalArgumentException(args[0]);
    }

    static void unpack(Path aarDir, Path classesOut, Path resOut) throws IOException {
        Files.createDirectories(classesOut);
        Files.createDirectories(resOut);
        Map<String, StringBuilder> services = new TreeMap<>();
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        List<Path> aars = new ArrayList<>();
        // A missing AAR folder is not an error: the run still writes a packages.txt and a
        // res-dirs.txt, each holding only a newline.
        if (Files.isDirectory(aarDir)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
            ds.forEach(aars::add);
        }
        // Sorting keeps extraction and res-dirs.txt order the same between runs; when two AARs
        // hold the same class file, the later one in name order overwrites the earlier.
        Collections.sort(aars);
        for (Path aar : aars) {
            // The folder name is the file name minus .aar, e.g. core-1.2.aar gives
            // RES_OUT/core-1.2/res and RES_OUT/core-1.2/R.txt.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resOut.resolve(name).resolve("res");
            boolean hasRes = false;
            String pkg = null;
            byte[] rTxt = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and any jar under libs/ all go into the same CLASSES_OUT tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unjar(in, classesOut, services);
                        }
                    } else if (n.startsWith("res/")) {
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only .xml files are rewritten; images and other resources are copied
                        // byte for byte.
                        if (n.endsWith(".xml")) data = forAapt1(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // The package is the first package="..." attribute found in the manifest
                        // text, taken with a regex rather than an XML parser.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        rTxt = zip.getInputStream(e).readAllBytes();
                    }
                }
            }
            if (hasRes) resDirs.add(res.toString());
            // A library is listed in packages.txt only when it has both a manifest package and a
            // non-empty R.txt; otherwise libraryRs makes no R class for it.
            if (pkg != null && rTxt != null && rTxt.length > 0) {
                Path r = resOut.resolve(name).resolve("R.txt");
                Files.createDirectories(r.getParent());
                Files.write(r, rTxt);
                packages.add(pkg + " " + r);
            }
        }
        // Services are written once, after all AARs, so a file named by several jars holds all
        // their lines, in the order the jars were read.
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path out = classesOut.resolve(s.getKey());
            Files.createDirectories(out.getParent());
            Files.writeString(out, s.getValue().toString());
        }
        // The TreeSet sorts the rows and drops exact duplicates; if one package appears with two
        // R.txt paths, both rows stay and libraryRs uses only the first.
        Files.writeString(resOut.resolve("packages.txt"), String.join("\n", new TreeSet<>(packages)) + "\n");
        Files.writeString(resOut.resolve("res-dirs.txt"), String.join("\n", resDirs) + "\n");
    }

    /**
     * The ZipInputStream is left open; the caller's try-with-resources closes the entry stream
     * beneath it.
     */
    static void unjar(InputStream raw, Path out, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signature files directly under META-INF and the jar manifest are skipped, so no
            // jar's copy overwrites another's in the shared folder.
            if (e.isDirectory() || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
            byte[] data = in.readAllBytes();
            if (n.startsWith("META-INF/services/")) {
                // A newline follows each jar's text, so a file without a final newline does not
                // run into the next jar's first line.
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(data, StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // A name such as ../x.class normalizes to a path outside out and is skipped, so
            // nothing is written above CLASSES_OUT.
            Path p = out.resolve(n).normalize();
            if (!p.startsWith(out)) continue;
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        }
    }

    /** aapt 1 does not know aapt2's short id form, nor attributes newer than Debian's framework (API 29). */
    static String forAapt1(String xml) {
        // Example: <id name="toolbar"/> becomes <item type="id" name="toolbar"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // lStar is removed in each of its three forms: as an attribute, as a style item and as a
        // declared attr.
        xml = xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        xml = xml.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
        xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        // a framework attribute is only referred to, never given a format again (aapt 1 takes that as a redefinition)
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
        // aapt 1 wants "@+id/" where a layout names an id declared further down the same file
        xml = xml.replace("=\"@id/", "=\"@+id/");
        return xml;
    }

    /** The R class of each AAR: the symbols its R.txt names, with the ids this app's table gave them. */
    static void libraryRs(Path appSymbols, Path packages, Path src, Path classes) throws IOException {
        // The key is "type name" from the app's symbol lines, which look like "int id toolbar
        // 0x7f080001". The whole line is kept so that its value type and id can be copied.
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], line);
        }
        List<File> files = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (String row : Files.readAllLines(packages)) {
            if (row.isBlank()) continue;
            String pkg = row.substring(0, row.indexOf(' '));
            // A package listed twice gets one R class, built from its first row.
            if (!done.add(pkg)) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(Paths.get(row.substring(row.indexOf(' ') + 1)))) {
                String[] f = line.split(" ", 4);
                // A library symbol that the app's table lacks is dropped. The library's own id is
                // never used; the type and value come from the app's line.
                if (f.length < 4 || !ids.containsKey(f[1] + " " + f[2])) continue;
                String[] g = ids.get(f[1] + " " + f[2]).split(" ", 4);
                // Braces are stripped and added back, so "{ 0x1, 0x2 }" stays the same and "{ }"
                // becomes "{  }", an empty array initializer.
                String value = g[0].equals("int[]") ? "{ " + g[3].replaceAll("[{}]", "").trim() + " }" : g[3];
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static ").append(g[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // TreeMap orders the nested classes by type name, so the output is the same between
            // runs.
            types.forEach((t, body) -> java.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            java.append("}\n");
            Path out = src.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java);
            files.add(out.toFile());
        }
        Files.createDirectories(classes);
        // getSystemJavaCompiler returns null on a runtime without a compiler, and the next line
        // then fails with a NullPointerException.
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // -d puts the R classes straight into CLASSES_OUT beside the unjarred ones; -proc:none
            // turns off annotation processing.
            List<String> opts = List.of("-d", classes.toString(), "-nowarn", "-proc:none");
            if (!javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromFiles(files)).call())
                throw new IllegalStateException("library R classes did not compile");
        }
    }

    /**
     * a[4] is used only as the --extra-packages value, which makes aapt write an R.java for those
     * packages into GEN_OUT as well.
     */
    static void aapt(String[] a) throws Exception {
        Path manifest = Paths.get(a[1]), appRes = Paths.get(a[2]), libsRes = Paths.get(a[3]);
        Path gen = Paths.get(a[5]), ap = Paths.get(a[6]), classes = Paths.get(a[7]), testConfig = Paths.get(a[8]);
        // r-symbols and library-r are created next to AP_FILE. aapt writes R.txt into r-symbols,
        // and libraryRs reads it from there.
        Path symbols = ap.resolveSibling("r-symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(gen);
        Files.createDirectories(ap.getParent());
        // The app's res is the first -S folder, followed by each library folder in res-dirs.txt
        // order. When two folders define the same resource, aapt takes the earlier one, so the app
        // wins.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", ap.toString(), "--output-text-symbols", symbols.toString(), "-S", appRes.toString()));
        for (String d : Files.readAllLines(libsRes.resolve("res-dirs.txt"))) {
            if (!d.isBlank()) {
                cmd.add("-S");
                cmd.add(d);
            }
        }
        cmd.add("--extra-packages");
        cmd.add(a[4]);
        // A non-zero exit stops the run before any R class or properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        libraryRs(symbols.resolve("R.txt"), libsRes.resolve("packages.txt"), ap.resolveSibling("library-r"), classes);
        // Absolute paths let tests find the manifest and resource package from any working
        // directory.
        Path props = testConfig.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + ap.toAbsolutePath() + "\n"
                + "android_custom_package=com.jalvevan\n");
    }
}
