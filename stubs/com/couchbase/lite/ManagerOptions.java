// Stand-in for com.couchbase.lite.ManagerOptions (Couchbase Lite 1.x): the options a Manager is opened
// with. The stand-in has no options to set; it exists so Manager.DEFAULT_OPTIONS keeps its real type.
package com.couchbase.lite;

public class ManagerOptions {
}
