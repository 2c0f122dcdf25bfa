/*
 * Connection check outcomes: verified, unverified, and five error kinds.
 */
package com.daldanex.model;

public enum ConnectionStatus
{
    AUTH_ERROR,
    CONNECTION_ERROR,
    NETWORK_ERROR,
    RESPONSE_ERROR,
    SSL_ERROR,
    UNVERIFIED,
    VERIFIED
}
