// Stands in for the app's backend: the endpoints of helper h8's jobs, answered from the Store.
package stub.backend;

class SdkRoutes {
    private final BackendServer server;

    SdkRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
