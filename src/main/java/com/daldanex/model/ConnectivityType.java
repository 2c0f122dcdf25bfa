/*
 * Lists connection kinds; NONE is the type the default network state uses.
 */
package com.daldanex.model;

public enum ConnectivityType {
  ETHERNET, MOBILE, NONE, WIFI
}
