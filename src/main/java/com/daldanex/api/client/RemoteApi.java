package com.daldanex.api.client;

/** Interface used as a marker to identify Remote API Clients */
public interface RemoteApi
{
}
