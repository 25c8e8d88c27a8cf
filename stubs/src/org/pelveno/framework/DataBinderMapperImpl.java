// Stand-in for the data binding mapper that the build generates for the library module org.pelveno.framework,
// which is not in this tree: the library brings no layouts here, so, like org.pelveno.base's, it maps none.
package org.pelveno.framework;

public class DataBinderMapperImpl extends org.pelveno.base.DataBinderMapperImpl {
}
