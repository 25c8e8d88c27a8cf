// Stands in for the app's backend: the endpoints of helper h5's jobs, answered from the Store.
package stub.backend;

class OfficeRoutes {
    private final BackendServer server;

    OfficeRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
