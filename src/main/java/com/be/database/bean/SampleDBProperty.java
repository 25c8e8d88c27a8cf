/*
 * Declares an empty class that has no members and does not implement DBProperty.
 */
package com.be.database.bean;

public class SampleDBProperty  {
}
