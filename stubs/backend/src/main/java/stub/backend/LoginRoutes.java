// Stands in for the app's backend: the endpoints of helper h2's jobs, answered from the Store.
package stub.backend;

class LoginRoutes {
    private final BackendServer server;

    LoginRoutes(BackendServer server) {
        this.server = server;
    }

    void register() {
        // server.register(BackendServer.WWJ + "someEndpoint", req -> ...);
    }
}
