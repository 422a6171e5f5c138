package com.renmeren.roseoldradio.network;

/**
 * Base of the radio responses.
 */
public class RoseResponseState {
}
