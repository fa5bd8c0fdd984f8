package testing;

import network.ApiClient;
import org.junit.After;
import org.junit.Before;
import server.Backend;

/** Runs each test against a fresh backend replacement on a free port, which the app is pointed at. */
public abstract class BackendTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ApiClient.setBaseUrl(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
