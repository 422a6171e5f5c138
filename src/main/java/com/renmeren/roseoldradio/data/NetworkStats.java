package com.renmeren.roseoldradio.data;

/**
 * Base of the radio server's response bodies.
 */
public class NetworkStats {
}
