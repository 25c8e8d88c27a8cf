// Stands in for the app's backend: the endpoints of helper h6/h7's jobs, answered from the Store.
package stub.backend;

class DeviceRoutes {
    private final BackendServer server;

    DeviceRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
