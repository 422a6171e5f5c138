package com.renmeren.roseoldradio.network;

/**
 * Base of the radio responses that carry a group of items.
 */
public class GroupResponseData extends RoseResponseState {
}
