/*
 * Optional callback from a DBProperty, which the helpers call after creating the listed tables on
 * first creation and on version change.
 */
package com.be.database;

import com.be.database.helper.BaseOrmLiteHelper;
import com.j256.ormlite.support.ConnectionSource;

public interface DatabaseEventAction {

    public void onCreate(BaseOrmLiteHelper helper,
                          ConnectionSource connectionSource) throws Exception ;

    public void onUpgrade(BaseOrmLiteHelper helper, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception ;

    
}
