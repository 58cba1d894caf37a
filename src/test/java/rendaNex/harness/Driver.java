package rendaNex.harness;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs NetGameActivity under Robolectric as a program, driven by a command script.
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=rendaNex.harness.Driver -Dexec.args=SCRIPT}
 * (SCRIPT "-" = stdin). main runs outside the sandbox and enters it through JUnitCore; the script name
 * crosses the boundary as the system property harness.script.
 */
public class Driver extends SessionTest {
    public static void main(String[] args) {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("harness.script", args.length > 0 ? args[0] : "-");
        if (System.getProperty("harness.log") == null) System.setProperty("harness.log", "true");
        Result result = new JUnitCore().run(Driver.class);
        for (Failure f : result.getFailures()) {
            System.out.println("HARNESS failed: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        System.out.println("HARNESS done in " + result.getRunTime() + " ms");
        System.setProperty("harness.trapExit", "false");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        session.runScript(System.getProperty("harness.script", "-"));
    }
}
