// Stands in for the app's backend: the endpoints of helper h1's jobs, answered from the Store.
package stub.backend;

class WebRoutes {
    private final BackendServer server;

    WebRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
