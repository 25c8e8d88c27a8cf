/*
 * Settings the helpers read: file name, schema version, optional directory, entity classes and an
 * optional event callback.
 */
package com.be.database.bean;

import com.be.database.DatabaseEventAction;

import java.util.List;

public interface DBProperty {

    public String getName();

    public int getVersion();

    public String getPath();

    public List<Class<?>> getTableClassList();

    public DatabaseEventAction getDbAction();

}
