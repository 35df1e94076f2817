// Recomputes the "not compiling yet" excludes of pom.xml (and the list in README.md): compiles all
// main and test sources in one javac run, leaves out every file with an error, and repeats until
// the rest compiles. Run from the project root: java tools/Excludes.java [extra mvn options]
// (it first runs mvn generate-sources and resolves the class path).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.tools.*;

public class Excludes {
    /**
     * The root a file lies under decides its block: MAIN files go to the first marker pair in
     * pom.xml, TEST files to the one after <testExcludes>.
     */
    static final List<String> MAIN = List.of("src/main/java", "stubs/libs"), TEST = List.of("stubs/backend", "src/test/java");
    static final String BEGIN = "<!-- not compiling yet: begin -->", END = "<!-- not compiling yet: end -->";

    public static void main(String[] args) throws Exception {
        // dependency:build-classpath writes the resolved dependencies to target/classpath.txt,
        // which is read back below. generate-sources runs first in the same call.
        List<String> command = new ArrayList<>(List.of("mvn", "-q", "-B", "generate-sources", "dependency:build-classpath",
                "-Dmdep.outputFile=target/classpath.txt"));
        command.addAll(Arrays.asList(args)); // e.g. -Dapp.res=/tmp/res
        Process mvn = new ProcessBuilder(command).inheritIO().start();
        if (mvn.waitFor() != 0) throw new IllegalStateException("mvn failed");
        String deps = Files.readString(Path.of("target/classpath.txt")).trim();
        // Lombok is found by searching the class path for an entry containing "lombok" and is used
        // as the processor path. Without one, orElseThrow stops the tool.
        String lombok = Arrays.stream(deps.split(File.pathSeparator)).filter(p -> p.contains("lombok")).findFirst().orElseThrow();
        Path out = Files.createDirectories(Path.of("target/excludes-classes"));
        // -sourcepath "" together with -implicit:none means javac sees only the listed files.
        // Excluded sources cannot slip back in, so their dependents fail and get excluded in the
        // next round. -Xmaxerrs and -XDshould-stop.ifError=FLOW let one round report errors in as
        // many files as possible.
        List<String> options = List.of("-d", out.toString(), "-cp", "target/r-classes" + File.pathSeparator + "target/lib-classes"
                        + File.pathSeparator + deps, "-processorpath", lombok, "-sourcepath", "", "-implicit:none", "-nowarn",
                "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "-Xlint:none");
        Set<Path> sources = new TreeSet<>(), excluded = new TreeSet<>();
        // Main roots come before test roots, and a missing root is skipped. The TreeSet sorts
        // paths, so both the compile order and the written lists are stable.
        for (String root : concat(MAIN, TEST)) {
            if (!Files.isDirectory(Path.of(root))) continue;
            try (Stream<Path> s = Files.walk(Path.of(root))) {
                // aapt makes R
                s.filter(p -> p.toString().endsWith(".java") && !p.getFileName().toString().equals("R.java"))
                        .forEach(sources::add);
            }
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Each round compiles only what is not yet excluded. For example, if A.java fails and
        // B.java uses A, round 1 excludes A, round 2 excludes B, and round 3 reports 0 and stops.
        for (int round = 1; ; round++) {
            DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
            try (StandardJavaFileManager files = javac.getStandardFileManager(null, null, null)) {
                List<Path> left = sources.stream().filter(p -> !excluded.contains(p)).collect(Collectors.toList());
                javac.getTask(null, files, diagnostics, options, null, files.getJavaFileObjectsFromPaths(left)).call();
            }
            Set<Path> failing = new TreeSet<>();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                if (d.getKind() != Diagnostic.Kind.ERROR) continue;
                // An error tied to no file cannot be excluded. Without this throw, the loop would
                // repeat the same failing round forever.
                if (d.getSource() == null) throw new IllegalStateException("error in no file: " + d.getMessage(null));
                // The path is made relative to the working directory, so it starts with a root
                // such as src/main/java; relative() depends on that, and it is why the tool must
                // run from the project root.
                failing.add(Path.of("").toAbsolutePath().relativize(Path.of(d.getSource().toUri())));
            }
            System.out.println("round " + round + ": " + failing.size() + " more files with errors");
            if (failing.isEmpty()) break;
            excluded.addAll(failing);
        }
        String pom = Files.readString(Path.of("pom.xml"));
        // The search starts at 0, so the main excludes replace the first marker pair in pom.xml.
        pom = replaceBlock(pom, 0, relative(excluded, MAIN), "            <exclude>%s</exclude>");
        pom = replaceBlock(pom, pom.indexOf("<testExcludes>"), relative(excluded, TEST), "            <exclude>%s</exclude>");
        Files.writeString(Path.of("pom.xml"), pom);
        Path readme = Path.of("README.md");
        if (Files.exists(readme) && Files.readString(readme).contains(BEGIN)) {
            List<String> all = excluded.stream().map(Path::toString).collect(Collectors.toList());
            // The README gets every excluded file with its root prefix kept, in
            // four-space-indented lines.
            Files.writeString(readme, replaceBlock(Files.readString(readme), 0, all, "    %s"));
        }
        System.out.println(excluded.size() + " files left out; " + (sources.size() - excluded.size()) + " compile");
    }

    /**
     * The matching root prefix is stripped and separators become '/'. For example,
     * src/main/java/a/B.java becomes a/B.java, and files under neither root are dropped.
     */
    static List<String> relative(Set<Path> files, List<String> roots) {
        List<String> r = new ArrayList<>();
        for (Path f : files)
            for (String root : roots)
                if (f.startsWith(root)) r.add(Path.of(root).relativize(f).toString().replace('\\', '/'));
        return r;
    }

    /**
     * The text is kept up to and including BEGIN, then one formatted line is written per entry.
     * The rest resumes at the start of the END line, so END keeps its indentation and everything
     * between the markers is replaced.
     */
    static String replaceBlock(String text, int from, List<String> lines, String format) {
        int b = text.indexOf(BEGIN, from), e = text.indexOf(END, b);
        int lineStart = text.lastIndexOf('\n', e) + 1;
        StringBuilder sb = new StringBuilder(text.substring(0, b + BEGIN.length())).append('\n');
        for (String l : lines) sb.append(String.format(format, l)).append('\n');
        return sb.append(text.substring(lineStart)).toString();
    }

    static List<String> concat(List<String> a, List<String> b) {
        return Stream.concat(a.stream(), b.stream()).collect(Collectors.toList());
    }
}
