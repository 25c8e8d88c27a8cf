package com.ke51.pos.testutil;

import org.junit.rules.ExternalResource;

import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Starts the backend stand-in on 127.0.0.1 for a test and points the app's HttpApi at it
 * (through the "pos.backend" setting HttpApi reads). Use as {@code @Rule public BackendRule backend = new BackendRule();}
 * and log in with {@link #SHOP_ID}, {@link #STAFF_NO}, {@link #PASSWORD} (the stand-in's seeded manager).
 */
public class BackendRule extends ExternalResource {
    public static final String SETTING = "pos.backend";
    public static final String SHOP_ID = "10001";
    public static final String STAFF_NO = "1001";
    public static final String PASSWORD = "123456";

    public final BackendServer server = new BackendServer();

    @Override
    protected void before() throws Throwable {
        server.start();
        System.setProperty(SETTING, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(SETTING);
        server.stop();
    }

    public Store store() {
        return server.store();
    }
}
