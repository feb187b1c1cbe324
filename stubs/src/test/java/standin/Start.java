// The app's start: README's start command runs this under Robolectric with -Dscript=<file>. It
// brings the ad backend stand-in up, starts the app through DartConsole, and runs the script's
// Dart-side lines one by one, printing each answer and everything the app does towards Dart.
package standin;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @ClassRule
    public static final AdBackend backend = new AdBackend();

    @Test
    public void run() throws Exception {
        DartConsole console = new DartConsole();
        console.settle();
        console.report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/example.script")))) {
            console.line(line);
        }
    }
}
