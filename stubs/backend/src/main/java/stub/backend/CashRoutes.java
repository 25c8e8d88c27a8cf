// Stands in for the app's backend: the endpoints of helper h3's jobs, answered from the Store.
package stub.backend;

class CashRoutes {
    private final BackendServer server;

    CashRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
