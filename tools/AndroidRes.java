// Build helper run by the pom (no Gradle or Android SDK here): unpacks the AARs Maven listed in
// target/aars.txt, makes their res/ acceptable to Debian's aapt (aapt1), links app + library
// resources into target/resources.ap_ with R classes for the app and every library package
// (target/r-classes), and unpacks the libraries' classes (target/lib-classes); both are copied into
// target/classes.
// Usage: java tools/AndroidRes.java <res dir> <AndroidManifest.xml> <target dir> (assets: beside the manifest)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * This is the -I input that aapt resolves android: references against. It is a fixed system
     * path, so the package that provides it must be installed.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] a) throws Exception {
        // The arguments are positional: resource dir, manifest, target dir. Passing fewer than
        // three throws ArrayIndexOutOfBoundsException.
        Path res = Path.of(a[0]), manifest = Path.of(a[1]), target = Path.of(a[2]);
        Path unpacked = target.resolve("aar"), apk = target.resolve("resources.ap_");
        Path gen = target.resolve("generated-sources/r"), libClasses = target.resolve("lib-classes"), assets = target.resolve("aar-assets");
        // aars.txt holds one class-path style line, with entries separated by File.pathSeparator.
        // trim drops the trailing newline, so the last path has no stray line break.
        List<Path> aars = Arrays.stream(Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
        // This is the newest modification time over all inputs. newest() gives 0 for a missing
        // directory, so a project without an assets folder does not force a rebuild.
        long newest = Math.max(Math.max(newest(res), newest(manifest.resolveSibling("assets"))), Files.getLastModifiedTime(manifest).toMillis());
        for (Path p : aars) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        // The stamp lives inside target/classes next to the copied library classes. If that
        // directory is wiped, the stamp goes too, and the next run copies the classes back.
        Path stamp = target.resolve("classes/.lib-classes");
        // The step is skipped only when the apk exists, the stamp names exactly this res path and
        // AAR list (in List.toString form), and the apk is newer than every input. Adding or
        // reordering one AAR changes the string, so that forces a relink even when all timestamps
        // are old.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(res + "\n" + aars)
                && Files.getLastModifiedTime(apk).toMillis() > newest) {
            System.out.println("android resources up to date");
            return;
        }
        // -m writes R.java into package directories under -J, and --output-text-symbols writes
        // target/R.txt, which writeLibraryR reads. The app's -S comes first and aapt lets the
        // leftmost match win, so app resources override library ones. --auto-add-overlay lets the
        // later -S dirs add new resources rather than only override existing ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "--output-text-symbols", target.toString(),
                "-F", apk.toString(), "-S", res.toString()));
        // Only fully regenerated outputs are cleared here. The unpacked AAR directories are kept
        // and reused by timestamp.
        deleteTree(libClasses); deleteTree(assets); deleteTree(gen);
        Files.createDirectories(gen);
        Map<Path, String> libPackages = new LinkedHashMap<>();
        for (Path aar : aars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            // A directory is unpacked again only when it is missing or older than its AAR. fixRes
            // edits the unpacked copy in place, so it runs only right after unzipping; a reused
            // directory already holds fixed files.
            if (!Files.exists(dir) || Files.getLastModifiedTime(dir).toMillis() < Files.getLastModifiedTime(aar).toMillis()) {
                deleteTree(dir);
                unzip(aar, dir);
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
            }
            // The list is classes.jar plus everything in libs/. The exists check below covers AARs
            // that ship no classes.jar.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
            // All libraries unpack into one directory, and Files.write overwrites, so for a class
            // present in two jars the later one in aars.txt order wins.
            for (Path jar : jars) if (Files.exists(jar)) unpackClasses(jar, libClasses);
            // Library assets merge into one directory. The app's assets are copied after the loop,
            // so they replace library files with the same relative path.
            if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
            // Each library res dir is appended after the app's, which gives it lower priority in
            // aapt.
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            // The package comes from the first package="..." attribute in the AAR's manifest. A
            // missing AndroidManifest.xml makes readString throw and stops the build.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // Only libraries with both a package and an R.txt get a library R class. The
            // LinkedHashMap keeps them in aars.txt order.
            if (m.find() && Files.exists(dir.resolve("R.txt"))) libPackages.put(dir.resolve("R.txt"), m.group(1));
        }
        Path appAssets = manifest.resolveSibling("assets");
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // stderr is merged into stdout and all output is read before waitFor. This way a full pipe
        // buffer cannot block aapt; lines starting with "nothing matches overlay file" are dropped
        // and the rest are echoed.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            r.lines().filter(l -> !l.startsWith("nothing matches overlay file")).forEach(System.out::println);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Files.deleteIfExists(gen.resolve(appPackage(manifest).replace('.', '/') + "/Manifest.java")); // the project has its own
        // target/R.txt is the symbol file aapt just wrote through --output-text-symbols, so it
        // holds the final ids of this link.
        writeLibraryR(target.resolve("R.txt"), libPackages, appPackage(manifest), gen);
        Path rClasses = target.resolve("r-classes");
        deleteTree(rClasses);
        // The compile covers the app R plus every library R found under gen. -proc:none keeps
        // annotation processors out of this compile.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-proc:none", "-d", rClasses.toString()));
        try (Stream<Path> s = Files.walk(gen)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString())); }
        // run with null streams uses the process's own stdin, stdout and stderr. A nonzero result
        // means at least one R file failed to compile.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of R failed");
        // ids may have changed: drop the app's classes so that Maven recompiles them all
        deleteTree(target.resolve("classes/" + appPackage(manifest).replace('.', '/')));
        // Compiled test classes of the app package are dropped for the same reason, since they may
        // inline old ids too.
        deleteTree(target.resolve("test-classes/" + appPackage(manifest).replace('.', '/')));
        // Library classes are copied before R classes, so a generated R overwrites any R of the
        // same name that a library jar shipped.
        copyTree(libClasses, target.resolve("classes"));
        copyTree(rClasses, target.resolve("classes"));
        // This records the inputs that the up-to-date check compares at the start of the next run.
        Files.writeString(stamp, res + "\n" + aars);
        System.out.println("android resources: " + aars.size() + " AARs linked into " + apk);
    }

    /**
     * This takes the first package attribute in the manifest. If there is none, find fails and
     * group(1) throws IllegalStateException.
     */
    static String appPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        m.find();
        return m.group(1);
    }

    // aapt1 rejects <id name=../>, format= on android: attrs in styleables, and forward @id/ references.
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        // The XML file list is collected first, so the walk's stream is closed before any file is
        // rewritten.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Pattern androidAttr = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
        for (Path f : files) {
            String t = Files.readString(f), u;
            // Directories named values* (values, values-v21, values-de, ...) get the id and attr
            // rewrites; layouts and other folders get only the @id change.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                u = t.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                // Only <attr> tags whose name starts with android: lose their format attribute.
                // For example, <attr name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>, while app-defined attrs keep theirs.
                Matcher m = androidAttr.matcher(u);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                m.appendTail(sb);
                u = sb.toString();
            } else {
                // "@id/foo" becomes "@+id/foo", so the id is declared where it is referenced and a
                // reference that appears before the declaration still resolves.
                u = t.replace("\"@id/", "\"@+id/");
            }
            // Only changed files are written, so untouched files keep their timestamps.
            if (!u.equals(t)) Files.writeString(f, u);
        }
    }

    // One R class per library package with the app's ids, as Gradle does.
    static void writeLibraryR(Path appRTxt, Map<Path, String> libs, String appPackage, Path gen) throws IOException {
        Map<String, String> app = new HashMap<>();
        // R.txt lines look like "int id foo 0x7f0a0001" or "int[] styleable Bar { 0x1, 0x2 }".
        // They are keyed by resource type and name, for example "id foo".
        for (String l : Files.readAllLines(appRTxt)) app.put(key(l), l);
        // The TreeMap is keyed by package, so libraries sharing a package merge into one R class.
        // The sorted maps and sets give stable output order.
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : libs.entrySet()) {
            // A library with the app's own package is skipped, because the app's R already holds
            // every id.
            if (e.getValue().equals(appPackage)) continue;
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            for (String l : Files.readAllLines(e.getKey())) {
                // The library's R.txt says which names to include, but the value comes from the
                // app's R.txt. The ids that count are those assigned in this final link.
                String line = app.get(key(l));
                if (line == null) continue;
                // With a limit of 4, the split gives the java type, the resource type (the inner
                // class name), the name, and the rest. For arrays the rest is the whole brace
                // list.
                String[] f = line.split(" ", 4);
                // For example, "int[] styleable Bar { 0x1, 0x2 }" becomes "public static int[] Bar
                // = new int[] { 0x1, 0x2 };". The TreeSet drops the duplicate when two libraries
                // of one package list the same resource.
                types.computeIfAbsent(f[1], k -> new TreeSet<>()).add("public static " + f[0] + " " + f[2] + " = "
                        + (f[0].equals("int[]") ? "new int[] " + f[3] : f[3]) + ";");
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append("    ").append(f).append('\n');
                sb.append("  }\n");
            }
            // The output goes to gen/<package path>/R.java, beside the app R, so the compile step
            // picks it up by walking gen.
            Path out = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    static String key(String line) {
        String[] f = line.split(" ", 4);
        // For example, "int id foo 0x7f0a0001" gives "id foo". A line with fewer than three
        // fields, such as a blank one, is its own key.
        return f.length < 3 ? line : f[1] + " " + f[2];
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir (for example "../x") is skipped.
                // Directory entries are skipped too, because createDirectories makes each file's
                // parents.
                if (!out.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unpackClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // The jar manifest and the .SF/.RSA/.DSA signature files describe their own jar,
                // so they are left out of the merged class directory.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                byte[] b = in.readAllBytes();
                // Only .class files are rewritten to androidx names; resources and other files are
                // copied as they are.
                Files.write(out, n.endsWith(".class") ? toAndroidx(b) : b);
            }
        }
    }

    static final String[][] SUPPORT_TO_ANDROIDX = {
            {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
            {"android/support/annotation/", "androidx/annotation/"}};

    // Rewrites old support-library names in a class file's constant pool (for libraries built before androidx).
    static byte[] toAndroidx(byte[] b) throws IOException {
        String latin = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
        // The prefixes are ASCII, so they appear byte for byte in the ISO-8859-1 view of the
        // constant pool. A class without them comes back as the same array, unparsed.
        if (Arrays.stream(SUPPORT_TO_ANDROIDX).noneMatch(r -> latin.contains(r[0]))) return b;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // These 8 bytes are the 4-byte magic, the 2-byte minor version and the 2-byte major
        // version.
        out.writeLong(in.readLong()); // magic, minor, major
        // The count is one more than the number of pool slots, so indices run from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            // Tag 1 is a Utf8 entry. readUTF and writeUTF use the same 2-byte length and modified
            // UTF-8 as class files, so a longer replacement gets its correct new length.
            if (tag == 1) {
                String s = in.readUTF();
                for (String[] r : SUPPORT_TO_ANDROIDX) s = s.replace(r[0], r[1]);
                out.writeUTF(s);
                continue;
            }
            // This is the body size per tag: 8 for Long and Double, 3 for MethodHandle, 2 for
            // Class, String, MethodType, Module and Package, and 4 for the rest (Integer, Float,
            // the member refs, NameAndType and the dynamic entries).
            int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
            // Long and Double take two pool slots, so the index skips the unused one.
            if (tag == 5 || tag == 6) i++;
            byte[] v = new byte[size];
            in.readFully(v);
            out.write(v);
        }
        // The entry count is unchanged, so every index in the rest of the class still points to
        // the same entry. Fields, methods and attributes are copied byte for byte.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk visits a directory before its contents, so each directory exists before
            // files are copied into it. Existing files are replaced.
            for (Path f : (Iterable<Path>) s::iterator) {
                // Going through toString lets the relative path resolve against a target on
                // another file system.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            // The walk includes dir itself, so the result is never empty once dir exists. For a
            // missing dir the check above returns 0.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so every directory is empty by the
            // time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
