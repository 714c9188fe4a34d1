package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.MoonBoxServer;

/**
 * The start (README: {@code mvn -B test-compile exec:exec}): starts the backend stand-in, then runs the app with
 * Robolectric as the Android host (see {@link LaunchApp}). Not a test. SDK threads outlive the run, so it exits.
 */
public class LaunchMain {

    public static void main(String[] args) {
        MoonBoxServer server = new MoonBoxServer(MoonBoxServer.DEFAULT_PORT).start();
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
