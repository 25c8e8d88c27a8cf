package com.be.database;

public final class R {
    /**
     * Not instantiable<br>
     */
    private R()
    {
    }
}
