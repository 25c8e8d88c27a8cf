// Stands in for the app's backend: the endpoints of helper h4's jobs, answered from the Store.
package stub.backend;

class PayRoutes {
    private final BackendServer server;

    PayRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
