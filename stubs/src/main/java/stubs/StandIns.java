// Starts the stand-ins for the outside servers this machine cannot reach: the football data API
// (FootballApiStub) and the predictions website (PredictionsSiteStub), each on 127.0.0.1 with a
// random port, and points the app at them through system properties. Used by the tests and the
// start command.
package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Path;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

public final class StandIns {
    /**
     * While true, both servers answer every request with HTTP 500 and Firestore queries fail (to
     * test error paths and retry).
     */
    public static volatile boolean failing = false;

    private static MockWebServer api;
    private static MockWebServer tips;

    private StandIns() {
    }

    /**
     * Starts both servers once (later calls do nothing) and sets footballtips.api_url,
     * footballtips.tips_url and, unless already set, firestore.data. Data files are read from
     * stubs.api_data / stubs.tips_data, by default stubs/data/... under the working directory.
     */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            MockWebServer apiServer = serve(new FootballApiStub(
                    Path.of(System.getProperty("stubs.api_data", "stubs/data/football-api.json"))));
            MockWebServer tipsServer = serve(new PredictionsSiteStub(
                    Path.of(System.getProperty("stubs.tips_data", "stubs/data/predictions.json"))));
            api = apiServer;
            tips = tipsServer;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-ins could not start", e);
        }
        System.setProperty("footballtips.api_url", "http://127.0.0.1:" + api.getPort() + "/v2/");
        System.setProperty("footballtips.tips_url", "http://127.0.0.1:" + tips.getPort() + "/");
        if (System.getProperty("firestore.data") == null) {
            System.setProperty("firestore.data", "stubs/data/firestore.json");
        }
    }

    private static MockWebServer serve(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }
}
