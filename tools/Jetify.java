// Build tool: rewrites support-library references in AARs to androidx (what Gradle's Jetifier does).
// Usage: java -cp <jetifier-processor class path> Jetify.java <in-dir> <out-dir>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File[] files = in.listFiles();
        // listFiles gives null when the input path is not a directory or cannot be read, and the
        // tool then exits without writing anything.
        if (files == null) return;
        for (File f : files) {
            File target = new File(out, f.getName());
            // A target whose modification time is at least the source's is skipped, so a rerun
            // only redoes files that changed since their last output.
            if (target.exists() && target.lastModified() >= f.lastModified()) continue;
            String name = f.getName();
            // Artifacts already named under androidx or the material library are copied unchanged
            // rather than rewritten.
            if (name.startsWith("androidx.") || name.startsWith("com.google.android.material.")) {
                Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Every other file goes through the processor as a single mapping from source to
                // target in the output directory.
                processor.transform2(Set.of(new FileMapping(f, target)), true, false);
            }
        }
    }
}
