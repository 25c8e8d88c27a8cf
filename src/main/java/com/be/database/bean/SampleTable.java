/*
 * OrmLite entity mapped to "sample_table", with a generated integer id and a name column, plus the
 * no-argument constructor OrmLite uses to build rows.
 */
package com.be.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sample_table")
public class SampleTable {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String name;


    public SampleTable() {

    }

}
